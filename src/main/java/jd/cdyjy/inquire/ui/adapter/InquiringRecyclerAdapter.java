/*
 * Shows the list of active inquiries and keeps each row's last-message preview current as chat
 * data arrives. Rows are matched to incoming data by session id. Contacts-table snapshots update
 * the row fields and trigger one full refresh. Individual chat messages update one row at a time
 * and send a Bundle payload with notifyItemChanged, so the payload branch of onBindViewHolder can
 * redraw only the message area. showLastMessage decides, per row, whether the preview is shown at
 * all and what it says.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.EncryptUtils;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class InquiringRecyclerAdapter extends InquireBaseRecyclerAdapter2 {

    public InquiringRecyclerAdapter(Context context, RecyclerView recyclerView, List<InquireBean> data) {
        super(context, recyclerView, data);
    }

    /**
     * 批量方式---更新数据
     *
     * @param contactsHashMap
     */
    public void updateLastMessages(HashMap<String, TbContacts> contactsHashMap) {
        // Rows with no matching contact entry are left unchanged, because the helper ignores a
        // null contact; a single full refresh follows all the updates.
        if (mData != null) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                InquireBean inquireBean = mData.get(i);
                String skey = inquireBean.getSid();

                if (skey != null) {
                    TbContacts tbContacts = contactsHashMap.get(skey);
                    updateMessageItem(tbContacts, inquireBean);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 单条消息---更新数据
     *
     * @param tbChatMessages
     */
    public void updateLastMessage(TbChatMessages tbChatMessages) {
        // Every row whose session id matches is updated, not only the first, and each gets its own
        // partial refresh.
        if (tbChatMessages != null && mData != null) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                InquireBean inquireBean = mData.get(i);
                if (TextUtils.equals(inquireBean.getSid(), tbChatMessages.sid)) {
                    updateMessageItem(tbChatMessages, inquireBean, i);
                }
            }
        }
    }


    /**
     * 批量数据更新
     *
     * @param map
     */
    public void updateLastMessage(Map<String, TbChatMessages> map) {
        String fromSid;
        if (mData != null) {
            int size = mData.size();
            for (int i = 0; i < size; i++) {
                InquireBean inquireBean = mData.get(i);
                fromSid = inquireBean.getSid();
                if (fromSid != null) {
                    // Session ids missing from the map are skipped, so only rows with a new
                    // message are redrawn.
                    TbChatMessages tbChatMessages = map.get(fromSid);
                    if (tbChatMessages != null) {
                        updateMessageItem(tbChatMessages, inquireBean, i);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The full bind runs first; a payload then overwrites only the unread badge, the preview
        // text and the time.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && payloads.size() > 0) {

            Bundle bundle = (Bundle) payloads.get(0);
            // Keys must match the ones written in updateMessageItem; -1 marks a value that is
            // absent.
            int unreadNum = bundle.getInt("unreadNum", -1);
            String content = bundle.getString("content");
            String author = bundle.getString("author");
            String datetime = bundle.getString("dateTime");
            int state = bundle.getInt("state", -1);
            // The badge shows only for an unread row with a positive count. For example, state 0
            // and unreadNum 3 display "[3条]"; state 1 hides it.
            holder.setVisible(R.id.msg_count_tv, state == 0 && unreadNum > 0 ? true : false);
            holder.setText(R.id.msg_count_tv, "[" + unreadNum + "条]");
            holder.setText(R.id.lastMessage, author + ":" + content);
            datetime = DateTimeUtils.formatDoctorRecentChatDateTime2(datetime);
            holder.setText(R.id.msg_time, datetime);
        }
    }


    @Override
    public void showLastMessage(BaseViewHolder helper, InquireBean item) {
        //图文问诊未签收时显示最后一条消息
        if (2 == item.getDiagStatus() && 1 == item.getServiceType()) {

            if (TextUtils.isEmpty(item.getUnreadFirstContent())) {
                helper.setVisible(R.id.message_layout, true);
                helper.setVisible(R.id.top_split_line_in_bottom_handle, false);

                if (item.getUnreadNum() > 0) {
                    if (!TextUtils.isEmpty(item.getUnreadFirstContent())) {
                        helper.setText(R.id.lastMessage, getSender(item) + item.getUnreadFirstContent());
                        //先把时间戳转换为字符串，再格式化显示
                        String datetime = DateTimeUtils.formatDoctorRecentChatDateTime2(DateTimeUtils.date2String(new Date(item.getUnreadFirstTime())));
                        helper.setText(R.id.msg_time, datetime);

                    } else {
                        helper.setText(R.id.lastMessage, "");
                        helper.setText(R.id.msg_time, "");
                    }
                } else {
                    // With no unread messages, a fixed "no new message" string is shown and the
                    // time is cleared.
                    helper.setText(R.id.lastMessage, R.string.app_now_no_new_msg);
                    helper.setText(R.id.msg_time, "");
                }

            } else {
                //显示第一条未读消息
                helper.setVisible(R.id.message_layout, true);
                helper.setVisible(R.id.top_split_line_in_bottom_handle, false);

                helper.setText(R.id.lastMessage, getSender(item) + item.getUnreadFirstContent());
                //先把时间戳转换为字符串，再格式化显示
                String datetime = DateTimeUtils.formatDoctorRecentChatDateTime2(DateTimeUtils.date2String(new Date(item.getUnreadFirstTime())));
                helper.setText(R.id.msg_time, datetime);
            }
        } else {
            helper.setVisible(R.id.message_layout, false);

        }

    }

    @NonNull
    private String getSender(InquireBean item) {
        // A prefix already stored on the item, for example one set by getSenderByFrom, wins over
        // the lookup below.
        String sender = item.getProfix();
        if (TextUtils.isEmpty(sender)) {
            //默认兜底先给系统消息
            sender = "系统";
            // The stored patient pin is Base64-encoded, so it is decoded before being compared
            // with the last message's author.
            String patientPin = EncryptUtils.getBase64Decode(item.getPatientPin());
            String lastMsgAuthor = item.getLastMessageAuthor();
            boolean isPatientPin = false;
            if (lastMsgAuthor != null) {
                isPatientPin = lastMsgAuthor.equalsIgnoreCase(patientPin);
                if (isPatientPin) {
                    if (!TextUtils.isEmpty(item.getName())) {
                        // A patient is shown by the first character of their name alone when a
                        // name exists.
                        sender = item.getName().charAt(0) + "";
                    } else {
                        sender = "患者" + (TextUtils.isEmpty(item.getName()) ? "" : item.getName());
                    }
                } else if (lastMsgAuthor.equalsIgnoreCase(ClientUtils.getWJLoginHelper().getPin())) {
                    sender = "我";
                }
            }
        }

        // The colon is always appended, so callers put the message text directly after it.
        sender = sender + ":";
        return sender;
    }


    /**
     * 更新消息语义
     *
     * @param tbChatMessages
     * @param inquireBean
     */
    private void updateMessageItem(TbChatMessages tbChatMessages, InquireBean inquireBean, int index) {

        // Non-text messages are shown as a bracketed type label instead of their raw content;
        // unknown types fall back to the content.
        if (CoreCommonUtils.isTextChatMsg(tbChatMessages)) {
            inquireBean.setLastMessage(tbChatMessages.content);
        } else if (CoreCommonUtils.isImageChatMsg(tbChatMessages)) {
            inquireBean.setLastMessage("[图片]");
        } else if (CoreCommonUtils.isDiagMsg(tbChatMessages)) {
            inquireBean.setLastMessage("[患者详情]");
        } else if (CoreCommonUtils.isRxMsg(tbChatMessages)) {
            inquireBean.setLastMessage("[开具处方]");
        } else {
            inquireBean.setLastMessage(tbChatMessages.content);
        }

        inquireBean.setLastMessageAuthor(CommonUtil.getFromBySystem(tbChatMessages));
        inquireBean.setProfix(getSenderByFrom(tbChatMessages.from2, inquireBean));
        inquireBean.setLastMessageTime(tbChatMessages.datetime);
        // Each call adds one to the unread count, whatever the message's sender or state.
        inquireBean.setUnreadNum(inquireBean.getUnreadNum() + 1);

        // A message state of 1 marks the row unread (isRead 0); any other state marks it read.
        if (tbChatMessages.state == 1) {
            inquireBean.setIsRead(0);
        } else {
            inquireBean.setIsRead(1);
        }


        // These keys are read back in the payload branch of onBindViewHolder, and a change on
        // either side must be matched on the other.
        Bundle bundle = new Bundle();
        bundle.putInt("unreadNum", inquireBean.getUnreadNum());
        bundle.putString("content", inquireBean.getLastMessage());
        bundle.putString("author", inquireBean.getProfix());
        bundle.putString("dateTime", inquireBean.getLastMessageTime());
        bundle.putInt("state", inquireBean.getIsRead());

        // Passing the bundle as a payload asks for a partial bind of this row instead of a full
        // rebind.
        notifyItemChanged(index, bundle);
    }

    private String getSenderByFrom(String from, InquireBean inquireBean) {
        String sender = "";
        // An empty sender, or one containing the fixed system suffix, is labelled as a system
        // message.
        if (TextUtils.isEmpty(from)) {
            sender = "系统消息";
        } else {
            if (from.contains("@im.example")) {
                sender = "系统消息";
            } else {
                String myPin = ClientUtils.getWJLoginHelper().getPin();
                // Compared without regard to case, and only when a login pin is present, so an
                // empty pin never matches.
                if (!TextUtils.isEmpty(myPin) && from.equalsIgnoreCase(myPin)) {
                    sender = "我";
                } else {
                    //患者
                    if (inquireBean != null) {
                        sender = "患者" + (TextUtils.isEmpty(inquireBean.getName()) ? "" : inquireBean.getName());
                    } else {
                        sender = "患者";
                    }
                }
            }
        }

        return sender;
    }

    /**
     * Applies a contacts-table snapshot. It changes nothing when the contact or its display
     * content is null, and it leaves the unread count alone, setting only the read flag from
     * unreadCount.
     */
    private void updateMessageItem(TbContacts tbContacts, InquireBean inquireBean) {

        if (tbContacts != null) {
            if (tbContacts.lastMsgContentShow != null) {
                inquireBean.setLastMessage(tbContacts.lastMsgContentShow.toString());
                inquireBean.setProfix(getSenderByFrom(tbContacts.from, inquireBean));
                inquireBean.setLastMessageAuthor(tbContacts.from);
                inquireBean.setLastMessageTime(tbContacts.datetime);
                if (tbContacts.unreadCount > 0) {
                    inquireBean.setIsRead(0);
                } else {
                    inquireBean.setIsRead(1);
                }
            }
        }

    }

}

package com.jd.dh.app.ui.inquiry.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.MessageType;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * The chat's message list: a PullToTopLoadListView (id lv_chatting_messages in the given view)
 * showing a ChattingMessageAdapter. Scrolling to the top asks the callback for older messages,
 * to the bottom for newer ones; each request ends with onRefreshComplete / onLoadMoreComplete.
 */
public class UIUtilMessageList {

    /**
     * Senders whose contact details the adapter did not find, kept for a later lookup.
     */
    public final Set<String> mGetInfoUids = new HashSet<>();

    private final Activity mActivity;
    private final PullToTopLoadListView.ChattingListCallback mCallback;
    private PanelView mPanelView;
    private ChattingMessageAdapter mAdapter;

    public UIUtilMessageList(Activity activity, PullToTopLoadListView.ChattingListCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void initView2(View rootView) {
        PullToTopLoadListView listView = (PullToTopLoadListView) rootView.findViewById(R.id.lv_chatting_messages);
        listView.setChattingListCallback(mCallback);
        mPanelView = new PanelView(listView);
    }

    public void initListViewAdapter(String uid, String gid, String diagId, InquiryDetailEntity inquiryDetail) {
        mAdapter = new ChattingMessageAdapter(mActivity, uid, gid, diagId, false, this, inquiryDetail);
        mPanelView.getListView().setAdapter(mAdapter);
    }

    public void setMaskImage(ImageView maskImage) {
        mAdapter.setMaskImage(maskImage);
    }

    public ChattingMessageAdapter getAdapter() {
        return mAdapter;
    }

    public PanelView getPanelView() {
        return mPanelView;
    }

    /**
     * A message sent from this screen; null (nothing was sent) is ignored.
     */
    public void addChatMessage(BaseMessage message) {
        if (message != null) {
            mAdapter.addChatMsg(message);
        }
    }

    public void addChatMessage(TbChatMessages message) {
        mAdapter.addChatMsg(message);
    }

    /**
     * Adds the messages that are not listed yet, without refreshing the list; sortChatMessage puts
     * them in order. Returns how many were added.
     */
    public int addChatMessages(List<TbChatMessages> messages) {
        int count = 0;
        for (TbChatMessages message : messages) {
            if (mAdapter.findMsgIndex(message.msgid) == -1) {
                mAdapter.addChatMsgNoNotify(message);
                count++;
            }
        }
        return count;
    }

    /**
     * Orders the messages by time and puts a time header before each message that is more than
     * three minutes after the one above it.
     */
    public void sortChatMessage() {
        List<Object> items = mAdapter.items();
        List<TbChatMessages> messages = new ArrayList<>();
        for (Object item : items) {
            TbChatMessages message = (TbChatMessages) item;
            if (message.mode != MessageType.CMD_TYPE_MSG_TIME) {
                messages.add(message);
            }
        }
        Collections.sort(messages, mAdapter.mChatMsgComparator);
        items.clear();
        for (TbChatMessages message : messages) {
            if (mAdapter.checkPreDate(message, items.size())) {
                items.add(MessageFactory.createTimeMsg(message));
            }
            items.add(message);
        }
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The oldest listed message the server has numbered (mid), or null.
     */
    public TbChatMessages getFirstMsgItem() {
        List<Object> items = mAdapter.items();
        for (int i = 0; i < items.size(); i++) {
            TbChatMessages message = (TbChatMessages) items.get(i);
            if (CoreCommonUtils.isRealMsg(message) && message.mid > 0) {
                return message;
            }
        }
        return null;
    }

    /**
     * The newest listed message the server has numbered (mid), or null.
     */
    public TbChatMessages getLastItem() {
        List<Object> items = mAdapter.items();
        for (int i = items.size() - 1; i >= 0; i--) {
            TbChatMessages message = (TbChatMessages) items.get(i);
            if (CoreCommonUtils.isRealMsg(message) && message.mid > 0) {
                return message;
            }
        }
        return null;
    }

    public void updateChatMessageState(String msgId, int state) {
        mAdapter.updateItemSendState(msgId, state);
    }

    public void updateChatMessageAttachmentState(String msgId, int state, int attachmentState) {
        mAdapter.updateChatMessageAttachmentState(msgId, attachmentState, state);
    }

    /**
     * Lets the list ask for older and newer messages again.
     */
    public void resetPullToRefreshState() {
        mPanelView.getListView().onRefreshComplete();
        mPanelView.getListView().onLoadMoreComplete();
    }

    public void onRefreshComplete() {
        mPanelView.getListView().onRefreshComplete();
    }

    public void onLoadMoreComplete() {
        mPanelView.getListView().onLoadMoreComplete();
        scrollToBottom();
    }

    public void smoothScrollToPosition(int position) {
        mPanelView.getListView().smoothScrollToPosition(position);
    }

    public void scrollToBottom() {
        mPanelView.getListView().setSelection(mAdapter.getCount() - 1);
    }

    /**
     * The view that holds the message list.
     */
    public static class PanelView {
        private final PullToTopLoadListView listView;

        PanelView(PullToTopLoadListView listView) {
            this.listView = listView;
        }

        public PullToTopLoadListView getListView() {
            return listView;
        }
    }
}

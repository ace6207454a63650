/*
 * Pulls the latest 50 history messages for one inquiry conversation from ChatMessageRepository and
 * passes any non-empty result to a listener. onResume and checkLostChatMessage both go through
 * pullHistoryChatMessage. That method pulls only when a user pin exists, the five-minute interval
 * has passed and no pull is running. The timestamp and the in-flight flag are shared between that
 * check and the asynchronous callbacks, which reset them when a pull ends.
 */
package com.jd.dh.app.ui.delegate;

import android.text.TextUtils;
import android.util.Log;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.EncryptUtils;

import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.ChatMessageRepository;

/**
 * JIMCore历史消息处理代理类
 */
public class ChatMessageDelegate {

    /**
     * 拉取聊天消息间隔
     */
    public static final long PULL_MESSAGE_INTERVEL = 5 * 60 * 1000;
    /**
     * 拉取聊天消息仓库
     */
    private static ChatMessageRepository chatMessageRepository;

    /**
     * 拉取聊天消息时间戳
     */
    private long messagePullTimestamp = -1;

    /**
     * 问诊详情
     */
    private InquiryDetailEntity inquiryDetail;

    /**
     * 是否正在拉取聊天记录
     */
    private boolean inPullMessageProcess;

    /**
     * 问诊ID
     */
    private String sid;
    /**
     * 应用ID
     */
    private String app;
    /**
     * 会话对象PIN
     */
    private String to;

    /**
     * 找到丢失聊天记录的监听
     */
    public interface OnFindLostChatMessageListener {
        void onFindLostChatMessage(List<TbChatMessages> messages);
    }

    private OnFindLostChatMessageListener onFindLostChatMessageListener;

    public ChatMessageDelegate(InquiryDetailEntity inquiryDetail) {
        // The repository field is static, so each new delegate replaces the one used by every
        // instance.
        chatMessageRepository = new ChatMessageRepository();
        this.inquiryDetail = inquiryDetail;

        // With no inquiry, sid, app and to stay null, and every later pull stops at the
        // empty-field check.
        if(this.inquiryDetail != null) {
            this.sid = inquiryDetail.sid;
            this.app = inquiryDetail.patient.app;
            // The stored pin is Base64-decoded to get the peer used as the pull target.
            this.to = EncryptUtils.getBase64Decode(inquiryDetail.patient.pin);
        }
    }

    /**
     * 页面显示
     */
    public void onResume() {
        pullHistoryChatMessage();
    }

    /**
     * 页面准备消失
     */
    public void onPause() {

    }

    /**
     * 检查丢失的消息
     */
    public void checkLostChatMessage() {
        pullHistoryChatMessage();
    }

    /**
     * 拉取历史聊天记录
     */
    private void pullHistoryChatMessage() {
        boolean bPullMessage = true;
        // The timestamp starts at -1, so the first pull always passes the interval test: the
        // current time minus -1 far exceeds 300000 ms.
        if(MyInfo.mMy == null || TextUtils.isEmpty(MyInfo.mMy.pin)) {
            bPullMessage = false;
        } else if(System.currentTimeMillis() - messagePullTimestamp < PULL_MESSAGE_INTERVEL) {
            bPullMessage = false;
        } else if(inPullMessageProcess) {
            bPullMessage = false;
        }
        if(bPullMessage) {
            inPullMessageProcess = true;
            // Stamped before the field check, so missing ids still start a new five-minute wait.
            messagePullTimestamp = System.currentTimeMillis();
            // Clears the flag on this early return, because no callback will reset it.
            if(TextUtils.isEmpty(sid) || TextUtils.isEmpty(app) || TextUtils.isEmpty(to)) {
                inPullMessageProcess = false;
                return;
            }
            // 拉取聊天近50条历史记录
            chatMessageRepository.asyncPullHistoryMessage(sid, ClientUtils.getWJLoginHelper().getPin(), app, to,
                    null,50,new ChatMessageRepository.ChatMessagePullListener() {
                @Override
                public void onPullMessageSuccess(List<TbChatMessages> chatMessages) {
                    Log.e("JIMCore", "找到丢失的消息数量：" +
                            (chatMessages == null ? 0 : chatMessages.size()));
                    // Both callbacks restart the interval from completion. A pull that finishes 2
                    // s after it started allows the next one 2 s plus 300000 ms after the start.
                    inPullMessageProcess = false;
                    messagePullTimestamp = System.currentTimeMillis();
                    // Null or empty results are logged but never reach the listener.
                    if(chatMessages != null &&  chatMessages.size() > 0) {
                        if(onFindLostChatMessageListener != null) {
                            onFindLostChatMessageListener.onFindLostChatMessage(chatMessages);
                        }
                    }
                }

                @Override
                public void onPullMessageFailure(Throwable throwable) {
                    Log.e("JIMCore", "拉取历史消息失败...");
                    inPullMessageProcess = false;
                    messagePullTimestamp = System.currentTimeMillis();
                }
            });
        }

    }

    /**
     * Only one listener is held, and setting a new one replaces the previous one.
     */
    public void setOnFindLostChatMessageListener(OnFindLostChatMessageListener listener) {
        this.onFindLostChatMessageListener = listener;
    }
}

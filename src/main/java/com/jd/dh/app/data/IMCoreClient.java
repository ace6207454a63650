/*
 * Connects a screen to the IM core service. It listens for the service's broadcasts, moves their
 * handling onto the main thread and reports chat events to at most one registered listener. The
 * constructor registers the receiver either through the Context or through LocalBroadcastManager,
 * depending on the process mode, and destroy undoes that with the same choice. Sent and received
 * packets become send-state updates, and service commands are routed by their what code to message
 * delivery, state updates or the contact-info and update-check handlers. Session pull results go
 * straight to MessagePullManager, and registerChatMessageEvent selects which session's incoming
 * messages reach the listener.
 */
package com.jd.dh.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tcp.MessagePullManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tools.ErpInfoGet;

/**
 * A server helper proxy, is a must use wrapper for communicating between caller and IMCoreService.
 *
 */

public class IMCoreClient {
    public static final String TAG = "IMCoreClient";
    private Context context;
    private IMCoreServiceEventHandler uiThreadHandler;
    private IMCoreBroadcastReceiver imCoreBroadcastReceiver;
    /**
     * Read when the instance is built and used by both the constructor and destroy, so
     * unregistering always goes to the same manager that registered.
     */
    private boolean multiProcessMode = App.MULTI_PROCESS_MODEM;
    private String registerSid = null;
    /**
     * Derived from registerSid at registration; true means the session filter is skipped.
     */
    private boolean registerAllSessions = false;
    /**
     * Only one listener is held. Each registration replaces the previous one, and passing null
     * silences all callbacks.
     */
    private OnChatMessageEventListener chatMessageEventListener;
    public static final String ALL_SESSIONS = "all_chat_session";

    public interface OnChatMessageEventListener {

        /**
         * 收到消息事件
         *
         * @param tbChatMessages the message
         */
        void onReceiveChatMessage(@NonNull TbChatMessages tbChatMessages);

        /**
         * 发送消息事件
         *
         * @param message the message which the service will send.
         */
        void onSendChatMessage(@NonNull BaseMessage message);

        /**
         * 更新消息发送状态事件
         *
         * @param msgId        the message unique globe id.
         * @param tcpSendState the message latest send state
         */
        void onUpdateChatMessageState(@NonNull String msgId, int tcpSendState);
    }

    /**
     * The handler is bound to the main looper, so every listener callback runs on the UI thread,
     * whichever thread delivers the broadcast.
     */
    public IMCoreClient(@NonNull Context context) {
        this.context = context;
        uiThreadHandler = new IMCoreServiceEventHandler(Looper.getMainLooper(), this);
        IntentFilter serviceCommandFilter = new IntentFilter();
        serviceCommandFilter.addAction(TcpConstant.BROADCAST_SERVICE_COMMAND);
        serviceCommandFilter.addAction(TcpConstant.BROADCAST_PACKET_RECEIVED);
        serviceCommandFilter.addAction(TcpConstant.BROADCAST_PACKET_SEND);
        serviceCommandFilter.addAction(TcpConstant.BROADCAST_SESSION_PILL);
        imCoreBroadcastReceiver = new IMCoreBroadcastReceiver();

        // Registering through the Context can receive broadcasts from other processes;
        // LocalBroadcastManager only delivers within this process.
        if(multiProcessMode) {
            context.registerReceiver(imCoreBroadcastReceiver, serviceCommandFilter);
        } else {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.registerReceiver(imCoreBroadcastReceiver, serviceCommandFilter);
        }
    }

    /**
     * Unregisters from whichever manager the constructor used and flags the handler. The flag only
     * stops handleMessage: Runnables already posted by the receiver still run, because Handler
     * runs a posted callback without calling handleMessage.
     */
    public void destroy() {
        if(multiProcessMode) {
            context.unregisterReceiver(imCoreBroadcastReceiver);
        } else {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.unregisterReceiver(imCoreBroadcastReceiver);
        }
        context = null;
        uiThreadHandler.onDestroy();
    }

    /**
     * 注册聊天消息事件
     *
     * @param sid                  当前注册事件聊天的会话id ,传入"all_chat_session" 将接收来自所有会话的消息
     * @param chatMessageEventListener 回调监听
     */
    public void registerChatMessageEvent(String sid, OnChatMessageEventListener chatMessageEventListener) {
        // Matching uses TextUtils.equals, so passing "all_chat_session" accepts messages from
        // every session, while a null sid only matches messages whose sid is also null.
        registerSid = sid;
        registerAllSessions = TextUtils.equals(ALL_SESSIONS, registerSid);
        this.chatMessageEventListener = chatMessageEventListener;
    }

    /**
     * just for std interface
     */
    private class IMCoreBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs on the thread that delivers the broadcast; packet work is posted to the main-thread
         * handler rather than done here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TcpConstant.BROADCAST_PACKET_RECEIVED.equals(action)) {
                // The packet is read from the "obj1" extra; a missing or null extra is dropped
                // silently.
                final BaseMessage packet = (BaseMessage) intent.getSerializableExtra("obj1");
                if(packet != null) {
                    notifyReceivePacketEvent(packet);
                }
            } else if(TcpConstant.BROADCAST_PACKET_SEND.equals(action)) {
                final BaseMessage packet = (BaseMessage) intent.getSerializableExtra("obj1");
                if(packet != null) {
                    notifySendPacketEvent(packet);
                }
            }
            else if(TcpConstant.BROADCAST_SERVICE_COMMAND.equals(action)) {
                // A missing "what" becomes -1, which no case handles, so it falls to the default
                // branch and the proxy ignores it.
                final int what = intent.getIntExtra("what", -1);
                LogUtils.d(TAG, "onServiceNotifyBroadcast: what is " + what);
                // The whole Intent travels as msg.obj, so the handler can read both extras later.
                Message message = uiThreadHandler.obtainMessage(what, intent);
                uiThreadHandler.sendMessage(message);
            } else if(TcpConstant.BROADCAST_SESSION_PILL.equals(action)) {
                // The pull result is handed over at once on the receiving thread, not through the
                // handler, and is null if the extra is absent.
                pull_result.Body mBody = (pull_result.Body) intent.getSerializableExtra("obj1");
                MessagePullManager.getInstance().setBody(mBody);
            }
        }

        private void notifyReceivePacketEvent(@NonNull final BaseMessage packet) {
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onReceivePacketEvent(packet);
                }
            });
        }

        private void notifySendPacketEvent(@NonNull final BaseMessage packet) {
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSendPacketEvent(packet);
                }
            });
        }
    }


    //just for std interface
    private static class IMCoreServiceEventHandler extends Handler {
        /**
         * Set by destroy; after that, every queued message is discarded.
         */
        private boolean hasDestroy = false;
        /**
         * The class is static and holds an explicit reference instead of an implicit outer one.
         * The reference is never cleared, so the client stays reachable while messages remain
         * queued.
         */
        private IMCoreClient coreClient;

        IMCoreServiceEventHandler(Looper looper, IMCoreClient coreClient) {
            super(looper);
            this.coreClient = coreClient;
        }

        @Override
        public void handleMessage(Message msg) {
            if(hasDestroy) {
                return;
            }

            // Extras are read only when msg.obj is an Intent; for any other object both stay null
            // and the typed cases below do nothing.
            Object obj1, obj2 = null;
            obj1 = obj2 = null;
            if(msg.obj instanceof Intent) {
                Intent intent = (Intent) msg.obj;
                obj1 = intent.getSerializableExtra("obj1");
                obj2 = intent.getSerializableExtra("obj2");
            }

            switch(msg.what) {
                case 1165: // incoming chat message
                    TbChatMessages chatMessage = null;
                    // Dropped unless obj1 really is a TbChatMessages; delivery then still depends
                    // on the session filter in onReceiveChatMessage.
                    if(obj1 instanceof TbChatMessages) {
                        chatMessage = (TbChatMessages) obj1;
                        if(coreClient != null) {
                            coreClient.onReceiveChatMessage(chatMessage);
                        }
                    }
                    break;

                case 1192: // a chat packet the server did not answer in time
                    if(obj1 instanceof BaseMessage && coreClient != null) {
                        // Reports state 4 for the packet's id, the same state used when the server
                        // returns a failure.
                        coreClient.notifyUpdateChatMessageState(((BaseMessage) obj1).id, 4);
                    }
                    break;

                default:
                    // Any other code goes to onServiceNotifyBroadcastProxy, and its boolean result
                    // is not used here.
                    if(coreClient != null && msg.obj instanceof Intent) {
                        coreClient.onServiceNotifyBroadcastProxy(msg.what, (Intent) msg.obj);
                    }
            }
        }

        void onDestroy() {
            hasDestroy = true;
        }
    }

    /**
     * Only packets about "duo_message" matter. An ack first reports the packet through
     * onSendChatMessage and then reports state 3 for its id, while a failure reports state 4.
     * Other types, or bodies of an unexpected class, change nothing.
     */
    private void onReceivePacketEvent(@NonNull final BaseMessage chatMessage) {
        if("ack".equals(chatMessage.type)) {
            if(chatMessage.mBody instanceof message_ack.Body) {
                if("duo_message".equals(((message_ack.Body) chatMessage.mBody).type)) {
                    notifySendChatMessage(chatMessage);
                    notifyUpdateChatMessageState(chatMessage.id, 3);
                }
            }
        } else if("failure".equals(chatMessage.type)) {
            if(chatMessage.mBody instanceof failure.Body) {
                if("duo_message".equals(((failure.Body) chatMessage.mBody).type)) {
                    notifyUpdateChatMessageState(chatMessage.id, 4);
                }
            }
        }
        // Every received packet is logged at error level, whatever its type.
        Log.e(TAG, "On Received Msg : " + chatMessage.toString());
    }

    private void onSendPacketEvent(@NonNull final BaseMessage chatMessage) {
        // Only outgoing packets of type "duo_message" are checked; every other send passes without
        // a callback.
        if(TextUtils.equals("duo_message", chatMessage.type)) {
            // a message still in sending state is reported as failed
            if(3 == chatMessage.sendState) {
                notifyUpdateChatMessageState(chatMessage.id, 4);
            }
        }
    }

    /**
     * Forwarded when the message's sid equals the registered one, or when all sessions were
     * registered, and only while a listener is set.
     */
    private void onReceiveChatMessage(@NonNull final TbChatMessages tbChatMessages) {
        if((TextUtils.equals(tbChatMessages.sid, registerSid) || registerAllSessions)
                && chatMessageEventListener != null) {
            chatMessageEventListener.onReceiveChatMessage(tbChatMessages);
        }
    }

    /**
     * Both notify helpers do nothing without a listener, so events that arrive before registration
     * are lost.
     */
    private void notifyUpdateChatMessageState(@NonNull final String messageId, final int state) {
        if(chatMessageEventListener != null) {
            chatMessageEventListener.onUpdateChatMessageState(messageId, state);
        }
    }

    private void notifySendChatMessage(@NonNull final BaseMessage chatMessage) {
        if(chatMessageEventListener != null) {
            chatMessageEventListener.onSendChatMessage(chatMessage);
        }
    }

    /**
     * Handles the service command codes that need data work and returns whether the code was
     * recognized. Codes 1184 and 1185 update contact info in AppConfig and rebroadcast it, 1194
     * and 1195 turn the extras into broadcasts via BCLocaLightweight, and 1190 is accepted without
     * further action.
     */
    private boolean onServiceNotifyBroadcastProxy(final int what, final Intent intent) {
        LogUtils.d(TAG, "onServiceNotifyBroadcastProxy: entry what is " + what);

        Object obj1, obj2 = null;
        boolean handled = false;

        if(1184 == what) {
            obj1 = intent.getSerializableExtra("obj1");
            obj2 = intent.getSerializableExtra("obj2");
            // With contact info present, the cache, the matching entry in my contacts and the
            // recent-contact entry are updated before the result is rebroadcast; without it, the
            // result pack is rebroadcast with null.
            if (obj2 != null) {
                // The cast assumes the service put a TbContactInfo in "obj2"; any other type
                // throws ClassCastException here.
                final TbContactInfo contactInfo = (TbContactInfo) obj2;
                AppConfig.getInst().putContactInfo(contactInfo);
                TbContacts contacts = AppConfig.getInst().getMyContacts(contactInfo.uid);
                if (contacts != null) {
                    contacts.detailInfoObject = contactInfo;
                    contacts.fullPinyin = contactInfo.fullPinyin;
                    contacts.initialPinyin = contactInfo.initialPinyin;
                }

                TbContacts recentContacts = AppConfig.getInst().getRecentContact(contactInfo.uid, false);
                if (recentContacts != null) {
                    recentContacts.realName = contactInfo.mShowName;
                    // The avatar is passed through CommonUtil.formatAvatarUrl before it is stored
                    // on the recent contact, while the show name is copied as is.
                    recentContacts.avatar = CommonUtil.formatAvatarUrl(contactInfo.avatar);
                }
                BCLocaLightweight.createGetContactInfoIntent((ErpInfoGet.ResultPack) obj1, contactInfo);
            } else {
                BCLocaLightweight.createGetContactInfoIntent((ErpInfoGet.ResultPack) obj1, null);
            }
            handled = true;
        } else if(1185 == what) {
            obj1 = intent.getSerializableExtra("obj1");
            final Serializable obj = intent.getSerializableExtra("obj2");
            if (obj != null) {
                // The list is processed on a worker thread from JDExecutorManager, so the loop
                // does not block the main thread; the rebroadcast is then sent from that worker
                // thread too.
                JDExecutorManager.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<TbContactInfo> erps = (ArrayList<TbContactInfo>) obj;
                        for (TbContactInfo info : erps) {
                            AppConfig.getInst().putContactInfo(info);
                            TbContacts contacts = AppConfig.getInst().getMyContacts(info.uid);
                            if (contacts != null) {
                                contacts.detailInfoObject = info;
                                contacts.fullPinyin = info.fullPinyin;
                                contacts.initialPinyin = info.initialPinyin;
                            }
                        }
                        // Only a non-empty list is rebroadcast. An empty list produces no
                        // broadcast at all, unlike the null case below.
                        if (erps != null && !erps.isEmpty()) {
                            BCLocaLightweight.createGetContactInfoIntent2((ErpInfoGet.ResultPack) obj1, erps);
                        }
                    }
                });
            } else {
                BCLocaLightweight.createGetContactInfoIntent((ErpInfoGet.ResultPack) obj1, null);
            }
            handled = true;
        } else if (1190 == what) {
            obj1 = intent.getSerializableExtra("obj1");
            handled = true;
        } else if(1194 == what) {
            // A missing result defaults to 2, and the session id in obj2 is forwarded as is,
            // possibly null.
            final int result = intent.getIntExtra("obj1", 2);
            obj2 = intent.getStringExtra("obj2");
            final String sid = (String) obj2;
            BCLocaLightweight.creatMsgDeleteIntent(result, sid);
            handled = true;
        } else if(1195 == what) {
            final int result = intent.getIntExtra("obj1", 2);
            int build = -1;
            String tips = null;
            // obj2 is read as the type that the result implies. Result 1 carries an int build: for
            // example, result 1 with obj2 set to 57 gives build 57 and null tips. Result 2 carries
            // a tips string. Any other result forwards build -1 and null tips.
            if(1 == result) {
                build = intent.getIntExtra("obj2", -1);
            } else if(2 == result) {
                tips = intent.getStringExtra("obj2");
            }
            BCLocaLightweight.createUpdateCheckIntent(result, build, tips);
            handled = true;
        }
        return handled;
    }

}

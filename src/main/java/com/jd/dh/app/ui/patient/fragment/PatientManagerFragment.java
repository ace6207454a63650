/*
 * Hosts a React Native screen inside a fragment and feeds it chat activity from the IM layer. The
 * React framework base class asks this fragment for the module entity, create intent, package and
 * bundle path, then passes the built root view to initView, which stores it and mounts it in the
 * frame. onViewCreated binds the frame, registers with EventBus and the IM chat client, and
 * re-mounts a root view kept from an earlier view. Received and acknowledged chat messages and
 * unread-clear events become device events through sendReactNativeEvent, and onDestroy unregisters
 * both listeners.
 */
package com.jd.dh.app.ui.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.ChattingDataManager;
import com.jd.dh.app.data.IMCoreClient;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.patient.PatientManageOtherPageCallback;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.eventBus.ClearPatientUnreadEvent;
import com.jd.rm.R;
import com.jingdong.common.jdreactFramework.activities.JDReactNativeFragment;
import com.jingdong.common.jdreactFramework.download.PluginVersion;
import com.jingdong.common.jdreactFramework.download.ReactNativeFileManager;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import de.greenrobot.event.EventBus;

import java.io.File;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import rx.Subscriber;

/**
 * 患者管理fragment
 */
public class PatientManagerFragment extends JDReactNativeFragment {
    /**
     * Serves as the module name, the entity name and the bundle file name, so all three must match
     * the downloaded plugin.
     */
    private static final String MODULE_NAME = "JDReactPatientManagement";

    @BindView(R.id.fl_react_frame)
    protected FrameLayout frameRootView;
    /**
     * Set by initView and kept across view recreation, so onViewCreated can attach the same root
     * view to a new frame.
     */
    ReactRootView reactRootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_patient_manager_fragment, container, false);
    }

    // IM 数据消息监听
    private IMCoreClient imCoreClient;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // onViewCreated can run more than once for one fragment instance, and registering the same
        // subscriber twice with EventBus throws, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // IM消息监听
        if (imCoreClient != null)
            imCoreClient.destroy();
        // Any client left by an earlier view was destroyed just above, so only one listener emits
        // events for this fragment.
        imCoreClient = new IMCoreClient(getActivity());
        // Every callback that reports anything emits the same onReceiveMessage event carrying sid,
        // lastMessage and messageType.
        imCoreClient.registerChatMessageEvent("all_chat_session", new IMCoreClient.OnChatMessageEventListener() {
            @Override
            public void onSendChatMessage(@NonNull BaseMessage chatMessage) {
                // Only acknowledgements of type "duo_message" with a positive mid are followed up:
                // the stored message with that id is loaded and reported like a received one, so
                // sent messages also update the React list.
                if (chatMessage.mBody instanceof message_ack.Body) {
                    message_ack.Body body = (message_ack.Body) chatMessage.mBody;
                    if ("duo_message".equals(body.type) && body.mid > 0) {
                        ChattingDataManager.getChatMessage(String.valueOf(body.mid)).subscribe(new Subscriber<TbChatMessages>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(TbChatMessages chatMessage) {
                                // Skips the event when the loaded message is missing, has no
                                // session id, or has no summary text, for example a kind
                                // getLastMessage does not recognise.
                                if (chatMessage != null && !TextUtils.isEmpty(chatMessage.sid) && !TextUtils.isEmpty(getLastMessage(chatMessage))) {
                                    WritableMap responseData = Arguments.createMap();
                                    responseData.putString("sid", chatMessage.sid);
                                    responseData.putString("lastMessage", getLastMessage(chatMessage));
                                    responseData.putString("messageType", String.valueOf(getLastMessageType(chatMessage)));
                                    sendReactNativeEvent("onReceiveMessage", responseData);
                                }
                            }
                        });
                    }
                }

            }

            // Drops system-rendered messages, messages carrying a diag_id, and ones without sid or
            // summary text; everything else is forwarded to the React side.
            @Override
            public void onReceiveChatMessage(@NonNull TbChatMessages chatMessage) {
                // 判空校验
                if (TextUtils.equals(chatMessage.render, "sys")
                        || !TextUtils.isEmpty(chatMessage.diag_id)
                        || TextUtils.isEmpty(chatMessage.sid)
                        || TextUtils.isEmpty(getLastMessage(chatMessage))) {
                    return;
                }
                WritableMap responseData = Arguments.createMap();
                responseData.putString("sid", chatMessage.sid);
                responseData.putString("lastMessage", getLastMessage(chatMessage));
                responseData.putString("messageType", String.valueOf(getLastMessageType(chatMessage)));
                sendReactNativeEvent("onReceiveMessage", responseData);
            }

            @Override
            public void onUpdateChatMessageState(@NonNull String mid, int state) {

            }
        });

        // 将view重新add
        if (reactRootView != null) {
            // A View may have only one parent and the old frame still holds the root view after
            // recreation, so it is removed first; addView would otherwise throw
            // IllegalStateException.
            if (reactRootView.getParent() instanceof ViewGroup)
                ((ViewGroup) reactRootView.getParent()).removeView(reactRootView);
            frameRootView.addView(reactRootView);
        }
    }

    /**
     * 构建 React 模块参数
     */
    @Override
    protected JDReactModuleEntity getReactEntity() {
        // Launch properties: the login A2 value as ws_key, the pin, the device id, controllerType
        // "0", and both department ids only when Contants.docInfo is set.
        Bundle paramBundle = new Bundle();
        paramBundle.putString("ws_key", ClientUtils.getWJLoginHelper().getA2());
        paramBundle.putString("userPin", ClientUtils.getWJLoginHelper().getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        paramBundle.putString("controllerType", "0");
        if (Contants.docInfo != null) {
            paramBundle.putString("firstDepartmentId", String.valueOf(Contants.docInfo.firstDepartmentId));
            paramBundle.putString("secondDepartmentId", String.valueOf(Contants.docInfo.secondDepartmentId));
        }
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
    }

    @Override
    protected Intent getCreateIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("forceCheckUpdate", false);
        intent.putExtra("forceLoadAfterUpdateCheck", true);
        return intent;
    }

    @Override
    public void initView(ReactRootView reactRootView, String module, boolean isHiddenTitle, String version, String resource) {
        this.reactRootView = reactRootView;
        // The root view is always stored but is mounted here only when version and resource are
        // non-empty and the frame is already bound; if the frame is still null, onViewCreated
        // mounts the stored view later.
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(resource)) {
            if (frameRootView != null) {
                frameRootView.addView(this.reactRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        // Example: a plugin dir of /data/rn/JDReactPatientManagement yields
        // /data/rn/JDReactPatientManagement/JDReactPatientManagement.jsbundle; without plugin info
        // or a dir the method returns null.
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(DoctorHelperApplication.instance, MODULE_NAME);
        return pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null ?
                pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle"
                : null;
    }

    /**
     * EventBus calls this on the main thread for each posted ClearPatientUnreadEvent; the payload
     * is the bare sid string, not a map.
     */
    public void onEventMainThread(ClearPatientUnreadEvent stateEvent) {
        if (stateEvent != null) {
            sendReactNativeEvent("clearPatientUnreadMessageStatus", stateEvent.sid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        imCoreClient.destroy();
    }

    private PatientManageOtherPageCallback callback;

    /**
     * The callback is held until a matching result arrives, and a second call before then replaces
     * it. staffType must parse as an int, or Integer.parseInt throws NumberFormatException before
     * the activity starts.
     */
    public void startPatientManageOtherPageActivity(String staffType, PatientManageOtherPageCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(getActivity(), PatientManageOtherPageActivity.class);
        intent.putExtra("controller_type", Integer.parseInt(staffType));
        startActivityForResult(intent, 22);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 22 ties this branch to startPatientManageOtherPageActivity; cancelled or
        // other results do not reach the callback.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            callback.onPatientManageOtherPageReturned();
        }
    }

    /**
     * 发送event
     */
    private void sendReactNativeEvent(@NonNull String eventName, @Nullable Object params) {
        // Events go out only once the React context exists; anything sent before the bridge has
        // loaded is dropped.
        if (reactRootView != null && reactRootView.getReactInstanceManager() != null) {
            ReactContext reactContext = reactRootView.getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            }
        }
    }

    /**
     * Returns the raw text for text messages and a fixed bracketed label for image, diagnosis,
     * prescription and voice messages, tested in that order; any other kind yields null, which
     * both listeners treat as not to be reported.
     */
    private String getLastMessage(@NonNull TbChatMessages tbChatMessages) {
        String content = null;
        if (CoreCommonUtils.isTextChatMsg(tbChatMessages)) {
            content = tbChatMessages.content;
        } else if (CoreCommonUtils.isImageChatMsg(tbChatMessages)) {
            content = "[图片]";
        } else if (CoreCommonUtils.isDiagMsg(tbChatMessages)) {
            content = "[患者详情]";
        } else if (CoreCommonUtils.isRxMsg(tbChatMessages)) {
            content = "[开具处方]";
        } else if (CoreCommonUtils.isVoiceMsg(tbChatMessages)) {
            content = "[语音消息]";
        }
        return content;
    }

    /**
     * Codes: text 0, voice 1, image 2, free-inquiry template 3, anything else 4, with image tested
     * before voice. A diagnosis or prescription message gets a label from getLastMessage but type
     * 4 here.
     */
    private int getLastMessageType(@NonNull TbChatMessages tbChatMessages) {
        int type = 4; // 4-other
        if (CoreCommonUtils.isTextChatMsg(tbChatMessages)) {
            type = 0;
        } else if (CoreCommonUtils.isImageChatMsg(tbChatMessages)) {
            type = 2;
        } else if (CoreCommonUtils.isVoiceMsg(tbChatMessages)) {
            type = 1;
        } else if (CoreCommonUtils.isFreeInquiryTemplateMsg(tbChatMessages)) {
            type = 3;
        }
        return type;
    }
}

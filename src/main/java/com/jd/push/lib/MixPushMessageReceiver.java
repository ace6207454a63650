/*
 * Turns push broadcasts into calls on subclass hooks, choosing the hook from an integer action
 * extra and passing the message text and device type extras along.
 */
package com.jd.push.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.push.common.util.LogUtils;

/**
 *    desc   : 消息处理类
 */
public abstract class MixPushMessageReceiver extends BroadcastReceiver {

    public abstract void onToken(Context context, String token, int plateFromType);

    public abstract void onPushMessage(Context context, final String message);

    public abstract void onClickMessage(Context context, final String message,final int actionType);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing action extra gives -1, which matches no case, so the broadcast is ignored; a
        // missing device type defaults to 7.
        int action = intent.getIntExtra("bc_push_app_action_type", -1);
        int plateFromType = intent.getIntExtra("bc_push_app_action_modle", 7);
        String msg = intent.getStringExtra("bc_push_app_action_msg");
        LogUtils.getInstance().e("MixPushMessageReceiver", "action:" + action + "  msg:" + msg);
        switch (action) {
            // token注册
            case 5:
                // The token is saved and bound through MixPushManager before the subclass's
                // onToken runs.
                MixPushManager.registerDeviceToken(context, msg, plateFromType);
                onToken(context, msg, plateFromType);
                break;
            // 收到消息
            case 2:
                onPushMessage(context, msg);
                break;
            // 消息点击
            case 6:
                // A missing click status defaults to 0.
                int notificationClickStatus = intent.getIntExtra("bc_app_action_notification_click", 0);
                onClickMessage(context, msg, notificationClickStatus);
                break;
        }
    }

}

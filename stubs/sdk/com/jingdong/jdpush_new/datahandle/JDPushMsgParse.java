package com.jingdong.jdpush_new.datahandle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.PushSPUtil;

/**
 * Stand-in for the vendor push SDK's message dispatcher
 * (com.jingdong.jdpush_new.datahandle.JDPushMsgParse). It hands the app what the push connection
 * gives, by an explicit broadcast to the receiver class kept by PushSPUtil.putPushService, with
 * the int extras "bc_push_app_action_type" (5 registration token, 2 message, 6 click) and
 * "bc_push_app_action_modle" (the channel, 7 for the SDK's own) and the text
 * "bc_push_app_action_msg". A message reaches the app the same way: a broadcast to that class with
 * type 2 and the message JSON.
 */
public class JDPushMsgParse {

    private static final JDPushMsgParse INSTANCE = new JDPushMsgParse();

    public static JDPushMsgParse getInstance() {
        return INSTANCE;
    }

    /** Hands the app this install's device token, as a registration on the SDK's own channel. */
    public void sendRegistrationPage(Context context) {
        String receiver = (String) PushSPUtil.getInstance().get(context, "pushService", "");
        if (TextUtils.isEmpty(receiver)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), receiver);
        intent.putExtra("bc_push_app_action_type", 5);
        intent.putExtra("bc_push_app_action_modle", 7);
        intent.putExtra("bc_push_app_action_msg", CommonUtil.makeDeviceToken(context));
        context.sendBroadcast(intent);
    }
}

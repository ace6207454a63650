package com.jd.push.common.util;

import android.app.Application;

/**
 * Stand-in for the vendor push SDK's hand-over to the phone makers' push SDKs
 * (com.jd.push.common.util.PushMessageUtil). None of those SDKs is on this class path, so there is
 * nothing to start: the device keeps the SDK's own connection and its token.
 */
public class PushMessageUtil {

    public static void sendMsgToInitSdk(Application application) {
        LogUtils.getInstance().e("PushMessageUtil", "no maker push SDK here for device " + RomUtil.getDevice());
    }
}

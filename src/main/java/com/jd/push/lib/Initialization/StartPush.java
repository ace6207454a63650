/*
 * Starts push registration for the application, then asks the vendor push SDK to initialise when
 * the device ROM matches one of the checks in registerPush. The application is cached and
 * registered with JDPushManager before any vendor branch runs. Only the MIUI branch first checks,
 * through shouldInit, that the caller runs in the main process.
 */
package com.jd.push.lib.Initialization;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.PushMessageUtil;
import com.jd.push.common.util.RomUtil;
import com.jingdong.jdpush_new.JDPushManager;

import java.util.List;

public class StartPush {
    private static final String TAG = StartPush.class.getSimpleName();

    /**
     * 注册推送，并按厂商rom初始化对应的推送sdk
     * @param application
     */
    public static void registerPush(Application application) {
        // A null application makes the whole call a no-op: nothing is cached or registered.
        if (application != null) {
            //在组件中缓存application
            CommonUtil.setApplication(application);
            JDPushManager.registerPush(application);

            LogUtils.getInstance().e(TAG, "开始推送，推送设备：" + RomUtil.getDevice());
            // The EMUI branch also needs API level 23 (M) or higher; on lower levels the else-if
            // chain goes on to the other checks. A device matching none of the checks gets no
            // vendor initialisation.
            if (RomUtil.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.getInstance().e(TAG, "华为设备...");
                //华为初始化
                PushMessageUtil.sendMsgToInitSdk(application);
            } else if (RomUtil.isMIUI()) {
                LogUtils.getInstance().e(TAG, "小米设备...");
                if (shouldInit(application)) {
                    //xiaomi初始化
                    PushMessageUtil.sendMsgToInitSdk (application);
                }
            } else if (RomUtil.isFlyme()) {
                LogUtils.getInstance().e(TAG, "魅族设备...");
                //flyme初始化
                PushMessageUtil.sendMsgToInitSdk(application);
            } else if (RomUtil.isVIVO()) {
                LogUtils.getInstance().e(TAG, "VIVO设备...");
                //VIVO初始化
                PushMessageUtil.sendMsgToInitSdk(application);
            } else if (RomUtil.isOPPOOs()) {
                LogUtils.getInstance().e(TAG, "OPPO设备...");
                //OPPO初始化
                PushMessageUtil.sendMsgToInitSdk(application);
            }
        }
    }

    /**
     *  判断当前进程是否为应用主进程
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Returns true only when an entry has this process's pid and a process name equal to the
        // package name, so a secondary process such as one named package:suffix gets false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}

package com.jd.dh.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.dh.app.dialog.DialogUtils;

/**
 * Offers a newer version of the app and downloads it through DownloadAppUtils. A forced update
 * can't be declined.
 */
public class UpdateAppUtils {
    /**
     * Whether UpdateAppReceiver shows the download progress as a notification.
     */
    public static boolean showNotification = true;
    /**
     * Whether the downloaded file is handed to the installer through the FileProvider (Android 7+).
     */
    public static boolean needFitAndroidN = true;

    private final Activity activity;
    private int serverVersionCode;
    private String serverVersionName;
    private String apkPath;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * Shows the update dialog with description when the server's version is newer than this app.
     */
    public void update(String description) {
        if (serverVersionCode <= DeviceUtil.getVersionCode()) {
            return;
        }
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.showCustomDialog(activity, "发现新版本 " + serverVersionName,
                TextUtils.isEmpty(description) ? "新版本已发布，请更新后使用" : description,
                "立即更新", isForce ? null : "以后再说", !isForce);
        dialogUtils.setPositiveClick(new DialogUtils.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                ToastUtils.show(activity, "正在下载新版本");
                DownloadAppUtils.download(activity, apkPath, serverVersionName, isForce);
            }
        });
    }
}

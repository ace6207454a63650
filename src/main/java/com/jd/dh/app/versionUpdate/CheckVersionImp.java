/*
 * Runs the app-update check against the server and turns its answer into an update prompt.
 * checkAndUpdate and updateAPPBySeerver show a loading dialog and query the repository. When the
 * reported update type is above UPDATE_TYPE_NO, they ask for external-storage write access before
 * handing the server's version data to UpdateAppUtils. handleSDcardPermissionResult takes an
 * activity's permission result for request code 1 and repeats the check once storage access is
 * granted. showCallbacks is a separate prompt that either downloads a given file or closes the
 * activity. All methods are static and keep no state between calls.
 */
package com.jd.dh.app.versionUpdate;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.dialog.DialogUtils;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.utils.DownloadAppUtils;
import com.jd.dh.app.utils.EncryptUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.UpdateAppUtils;
import com.jd.rm.R;

import jd.cdyjy.inquire.util.PermissionUtils;

/**
 * 版本更新核心类
 *
 */

public class CheckVersionImp {

    public static void checkAndUpdate(Activity activity, CommonRepository mDataRepository, Boolean isShowCurrentLater) {
        // Delegates with the varargs flag set to false; the server query, dialog handling and
        // update decision all happen in updateAPPBySeerver.
        updateAPPBySeerver(activity, mDataRepository, isShowCurrentLater, false);
    }

    public static void handleSDcardPermissionResult(Activity activity, CommonRepository mDataRepository, Boolean isShowCurrentLater, int requestCode, @NonNull int[] grantResults) {
        // Only request code 1 (storage read/write) is handled; any other code goes to default and
        // does nothing.
        switch (requestCode) {
            case 1:
                // 读写SD卡
                if (grantResults.length == 0) {
                    // An empty result array means no answer was recorded, so nothing is done and
                    // no prompt appears.
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage was granted, so the whole server check runs again, this time with no
                    // varargs flag.
                    updateAPPBySeerver(activity, mDataRepository, isShowCurrentLater);
                } else {
                    // When access is denied, the dialog offers this app's system settings page,
                    // addressed by a "package:" URI built from the activity's package name. No
                    // negative button label is passed.
                    DialogUtils mDialogUtils = new DialogUtils();
                    mDialogUtils.showCustomDialog(activity, "提示", "暂无读写SD卡权限\n是否前往设置？", "确定", null);
                    mDialogUtils.setPositiveClick(new DialogUtils.AlertDialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public static void updateAPPBySeerver(final Activity activity, CommonRepository mDataRepository, final Boolean isShowCurrentLater, boolean... isShowDialog) {
        // The loading dialog is closed in onErrorCompleted on failure, or in onNext once a result
        // arrives for an activity that is not finishing.
        final Dialog dialog = LoadingDialogUtil.show(activity, null, null);
        mDataRepository.checkAndUpdate().subscribe(new DefaultErrorHandlerSubscriber<VersionUpdate>() {
            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onNext(VersionUpdate versionUpdate) {
                // A finishing activity gets no further UI, so the result is dropped here, before
                // the dialog close below.
                if (activity.isFinishing()) {
                    return;
                }

                LoadingDialogUtil.close(dialog);
                // Any type above UPDATE_TYPE_NO means an update exists. Otherwise the "already
                // latest" toast appears only when isShowCurrentLater is true, so silent checks
                // show nothing.
                if (versionUpdate.getUpdateType() > VersionUpdate.UPDATE_TYPE_NO) {
                    downloadNewVersion(versionUpdate, activity);
                } else if (isShowCurrentLater) {
                    ToastUtils.show(activity, "当前为最新版本");
                }
            }
        });
    }

    // 版本更新 请求对应的文件权限
    private static void downloadNewVersion(final VersionUpdate versionUpdate, final Activity activity) {
        // Write access to storage is requested before the update is built. On grant the update
        // proceeds; on denial only a toast is shown and the flow ends.
        PermissionUtils.requestPermissionsWithoutAlert(activity,
                new PermissionUtils.RequestPermissionsCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        doDownloadNewVersion(versionUpdate, activity);
                    }

                    @Override
                    public void onSomePermissionDenied() {
                        ToastUtils.show(activity, "您没有文件存储权限，无法下载更新");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void doDownloadNewVersion(VersionUpdate versionUpdate, Activity activity) {
        String decryptDescription = null;
        // The upgrade log arrives Base64-encoded. If decoding throws, the stack trace is printed
        // and the update still runs with a null description.
        try {
            decryptDescription = EncryptUtils.getBase64Decode(versionUpdate.getUpgradeLog());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the server's version code, name and download URL on. The update is forced only
        // when the type equals UPDATE_TYPE_FORCE, so any other positive type gives a non-forced
        // update.
        UpdateAppUtils.from(activity).serverVersionCode(versionUpdate.getServerVersionCode())
                .serverVersionName(versionUpdate.getServerVersionName())
                .apkPath(versionUpdate.getDownloadUrl())
                .isForce(versionUpdate.getUpdateType() == VersionUpdate.UPDATE_TYPE_FORCE)
                .update(decryptDescription);
    }

    public static void showCallbacks(final Activity activity,
                                     Context context,
                                     String url,
                                     String fileName) {
        // Builds a two-button upgrade prompt whose message names the app via R.string.app_name.
        DialogUtils mDialogUtils = new DialogUtils();
        mDialogUtils.showCustomDialog(context,
                "升级提示",
                "请安装最新版本的" + context.getString(R.string.app_name) + "，否则您将无法正常使用",
                "确定",
                "退出",
                false);
        mDialogUtils.setPositiveClick(new DialogUtils.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                // Confirming starts DownloadAppUtils on the given URL and file name.
                DownloadAppUtils.download(context, url, fileName, true);
            }
        });
        mDialogUtils.setNegativeClick(new DialogUtils.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
                // Declining finishes the passed activity, so the user cannot stay on it without
                // installing.
                activity.finish();
            }
        });
    }
}

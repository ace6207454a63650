/*
 * Reacts to download-progress broadcasts for an app update. Each broadcast carries progress,
 * title, url and isForce. When UpdateAppUtils.showNotification is set, one progress notification
 * is posted or refreshed. At progress 100 the notification is removed, and the package installer
 * is started for the APK path held in DownloadAppUtils. A forced update also posts an
 * EventUpdateAPP on the default EventBus. showCallbacks builds a non-cancelable upgrade dialog
 * that restarts the download.
 */
package com.jd.dh.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.DownloadAppUtils;
import com.jd.dh.app.utils.UpdateAppUtils;
import com.jd.dh.app.utils.eventBus.EventUpdateAPP;
import com.jd.rm.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdateAppReceiver extends BroadcastReceiver {

  /**
   * The push receiver uses the same channel id with lights and vibration on. Android keeps the
   * settings of whichever creation comes first, so this receiver's values may not take effect.
   */
  private  final static String CHANNEL = "com.jd.rm.channel.id";

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra defaults to 0, so such a broadcast shows an empty bar and never reaches the
    // completion branch.
    int progress = intent.getIntExtra("progress", 0); //下载进度
    String title = intent.getStringExtra("title"); //下载标题
    String url = intent.getStringExtra("url"); //下载地址
    boolean isForce = intent.getBooleanExtra("isForce", false); //是否强制更新
    // A fixed id makes each progress broadcast replace the same notification instead of stacking
    // new ones, and the cancel below uses that same id.
    int notifyId = 8868;
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (UpdateAppUtils.showNotification) {
      Notification notification = null;
      // 如果是8.0以上的设备
      if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);
        if (notificationManager != null) {
          notificationManager.createNotificationChannel(mChannel);
        }
        // setOnlyAlertOnce keeps repeated updates from alerting again. setProgress(100, progress,
        // false) draws a determinate bar, so progress 40 shows as 40 of 100.
        notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.app_icon)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setContentTitle("正在下载 " + title)
                .setProgress(100, progress, false)
                .setTicker("正在下载新版本").build();
      } else {
        notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_icon).setAutoCancel(true)
                .setWhen(System.currentTimeMillis()).setContentTitle("正在下载 " + title)
                .setDefaults(8)
                .setProgress(100, progress, false)
                .setTicker("正在下载新版本").build();
      }
      if (notificationManager != null) {
        notificationManager.notify(notifyId, notification);
      }
    }
    // Completion is detected only by an exact value of 100.
    if (progress == 100) { //下载完成
      if (notificationManager != null) {
        // Removes the notification that may have just been posted at 100, so a finished bar does
        // not stay in the shade.
        notificationManager.cancel(notifyId);
      }
      // With no saved APK path, installation is skipped, but the forced-update event below is
      // still posted.
      if (!TextUtils.isEmpty(DownloadAppUtils.downloadUpdateApkFilePath)) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(DownloadAppUtils.downloadUpdateApkFilePath);
        if (UpdateAppUtils.needFitAndroidN && Build.VERSION.SDK_INT >= 24) {
          // setFlags replaces any earlier flags, and the later addFlags keeps this grant while
          // adding NEW_TASK.
          i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Uri contentUri = FileProvider.getUriForFile(context, "com.jd.rm.provider", apkFile);
          i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
          i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // NEW_TASK is required because the activity is started from a receiver context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
      }
      if (isForce) {
        EventUpdateAPP eventUpdateAPP = new EventUpdateAPP();
        eventUpdateAPP.setUrl(url);
        eventUpdateAPP.setServerVersionName(title);
        EventBus.getDefault().post(eventUpdateAPP);
      }
    }
  }

  /**
   * 弹出不可取消的升级提示，点击后下载新版本
   */
  private void showCallbacks(final Context context, final String url, final String serverVersionName) {
    // Built on the application context, with cancelable(false), so a back press or an outside tap
    // does not dismiss it.
    new MaterialDialog.Builder(DoctorHelperApplication.context())
            .title("升级提示")
            .content("请安装最新版本药京彩，否则您将无法正常使用")
            .positiveText("确定")
            .onAny(new MaterialDialog.SingleButtonCallback() {
                     @Override
                     public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       // onAny fires for every button, and only the positive one is set. The
                       // download restarts with the force flag true, using the context captured
                       // from the caller.
                       DownloadAppUtils.download(context, url, serverVersionName, true);
                     }
                   }
            )
            .cancelable(false)
            .show();
  }

}

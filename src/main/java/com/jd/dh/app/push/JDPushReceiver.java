/*
 * Turns push messages from the push library into system notifications whose tap broadcasts the raw
 * JSON to JDPushClickReceiver. onPushMessage posts the work to the global UI handler.
 * showNotification then parses the JSON with Gson and drops OFFLINE_DOCTOR_REPLY messages, plus
 * RX_VERIFY_FAILED messages while a chat screen is in front. It builds a channel-based
 * notification on Android O and later, and a compat one before that. A static counter gives every
 * notification and its PendingIntent matching ids.
 */
package com.jd.dh.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.jd.andcomm.app.BaseActivityLifecycleCallbacks;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.push.lib.MixPushManager;
import com.jd.push.lib.MixPushMessageReceiver;
import com.jd.rm.R;

/**
 * 收到推送消息后在主线程post通知栏，点击通知触发 JDPushClickReceiver.
 */
public class JDPushReceiver extends MixPushMessageReceiver {
  private final static String CHANNEL = "com.jd.rm.channel.id";
  /**
   * Shared by all instances and advanced after each notify, so a new notification gets a fresh id
   * and does not replace earlier ones. It lives only in process memory and starts again at 1 after
   * a restart.
   */
  private static int  noticeId=1;

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void onPushMessage(final Context context, final String msg) {
    // context and msg are captured as finals and used later on the handler's thread, not on the
    // caller's.
    DoctorHelperApplication.globalUIHandler.post(new Runnable() {
      @Override
      public void run() {
        postNotification(context,msg);
      }
    });

  }

  /**
   * 来自onPushMessage
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void postNotification(Context context, String msg) {
    showNotification(context,msg);

  }

  /**
   * Notifications posted by this class go through the PendingIntent instead, so this path only
   * reports the click to the library.
   */
  @Override
  public void onClickMessage(Context context, String msg,int notificationId) {//触发已经post的通知栏后，点击事件，携带信息在msg中。
    MixPushManager.openPushInfo(context,msg);
  }

  @Override
  public void onToken(Context context, String token, int deviceModel) {//拿到token
  }


  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void showNotification(Context context, String jsonNetty) {
    // Gson returns null for null or empty input, which the next check turns into a silent return,
    // while malformed JSON throws JsonSyntaxException.
    JDPushMessage jdPushMessage = new Gson().fromJson(jsonNetty, JDPushMessage.class);
    if (jdPushMessage == null) {
      return;
    }
    // OFFLINE_DOCTOR_REPLY消息，或前台聊天页中的RX_VERIFY_FAILED消息，不弹通知栏
    if (jdPushMessage.extras != null && ("OFFLINE_DOCTOR_REPLY".equals(jdPushMessage.extras.redirectTag)
        || (DoctorHelperApplication.isAppAtForeground() && BaseActivityLifecycleCallbacks.chattingActivityForeground
        && "RX_VERIFY_FAILED".equals(jdPushMessage.extras.redirectTag)))) {
      return;
    }
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent intent = new Intent(context, JDPushClickReceiver.class);
    intent.putExtra("msgJson",jsonNetty);
    // The request code equals the id the notification is about to get. Combined with
    // FLAG_UPDATE_CURRENT, this keeps each notification's msgJson extra from overwriting
    // another's.
    PendingIntent pi = PendingIntent.getBroadcast(context,noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    Notification notification = null;
    // 如果是8.0以上的设备
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      // Creating a channel whose id already exists does not change its importance, lights or
      // vibration, so only the first creation's settings stay in force.
      NotificationChannel mChannel = new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
      mChannel.enableLights(true);
      mChannel.enableVibration(true);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(mChannel);
      }
      notification = new Notification.Builder(context, CHANNEL).setSmallIcon(R.drawable.app_icon).setAutoCancel(true)
          .setContentIntent(pi)
          .setWhen(System.currentTimeMillis()).setContentTitle(jdPushMessage.title)
          .setContentText(jdPushMessage.payload)
          .setTicker("您有一条新消息！").build();

    } else {
      // DEFAULT_ALL gives pre-O devices sound, vibration and lights, matching the channel settings
      // used on O and later.
      notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.app_icon).setAutoCancel(true)
          .setContentIntent(pi)
          .setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis()).setContentTitle(jdPushMessage.title)
          .setContentText(jdPushMessage.payload).setTicker("您有一条新消息！").build();

    }
    if (notificationManager != null) {
      // Post-increment uses the current id and then advances, so the first notification gets id 1
      // and the next gets 2. If the manager is null, the counter does not move.
      notificationManager.notify(noticeId++, notification);
    }
  }

}

/*
 * Builds and posts system notifications for incoming chat messages. The lazily created singleton
 * owns a Notifier, an inner helper wrapping NotificationManager, plus the sound and vibrator
 * handles set up in initNotifyUtils. notifyRemind is the gated path: it drops a message when the
 * main UI is showing, the message is the user's own, its session is open, the contact is muted or
 * isRule rejects it, and otherwise hands it to Notifier.notify, which counts unread messages,
 * picks a title and text, and posts under a fresh id. notifyNotice(BaseMessage) skips those checks
 * and converts the packet first.
 */
package jd.cdyjy.jimcore.tcp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class NotifyUtils {

	private static NotifyUtils mInst;
	public static final String TAG = NotifyUtils.class.getSimpleName();

	/**
	 * unique id generator for notifications
	 */
	private static int notifyId = 1;

	/**
	 * Vibrator pattern in ms: wait 100, then vibrate 400; vibrate passes -1 so it plays once
	 * without repeating.
	 */
	private static long VIBRATOR_PATTERN[] = { 100, 400 };

	/**
	 * Dropping the instance makes the next getInst build a new one, which reruns initNotifyUtils.
	 */
	public static void clear(){
		mInst = null;
	}

	public static synchronized NotifyUtils getInst() {
		if (mInst == null) {
			mInst = new NotifyUtils();
		}
		return mInst;
	}

	private NotifyUtils() {
		initNotifyUtils();
	}

	public static final int SENDER_SYSTEM = 0;
	public static final int SENDER_HOST = 1;
	public static final int SENDER_GUEST = 2;

	private class Notifier{

		/**
		 * While this is true, cancel(id) clears every notification of the app rather than just the
		 * given id.
		 */
		public static final boolean CANCEL_ALL_MODE = true;
		private Context context;
		private NotificationManager mNotificationManager;
		private long mLastPlaySoundTime = 0;
		private final int NEW_MSG_COME_PLAY_INTERVAL = 3 * 1000;

		private Notifier(Context ctx){
			context = ctx;
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		/**
		 * True once more than 3000 ms of elapsedRealtime have passed since mLastPlaySoundTime;
		 * e.g. last play at 10000 and now 12500 gives 2500, so false.
		 */
		private boolean isNeedToPlay() {
			long current = SystemClock.elapsedRealtime();
			boolean result = (current - mLastPlaySoundTime) > NEW_MSG_COME_PLAY_INTERVAL;
			return result;
		}

		public void notify(BaseMessage packet) {
			// The conversion uses the signed-in user's pin, so MyInfo.mMy must be set before this
			// path runs.
			TbChatMessages msg = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, packet);
			notify(msg);
		}

		public void notify(TbChatMessages msg) {
			//获取某个会话的未读消息数
			int number = DbHelper.unreadCountForContact(msg.sid);
			String title = this.getTitle(msg);
			// Messages given the title getTitle assigns to msgType 0 are never shown.
			if ("系统".equals(title)) {
				return;
			}
			String content = this.getContent(msg, number);

			String notifyTitle = title;

			Context context = this.context;
			PendingIntent pendingIntent = this.getPendingIntent(context, msg);

			Notification notification = getNotification(title, content, pendingIntent, notifyTitle);

			// The counter is read and then incremented, so each post gets a new id and earlier
			// notifications stay in the tray.
			mNotificationManager.notify(notifyId++, notification);
		}

		public void notify(String packetName, String mypin, String uid, int id, String sid, String title, String message, long unreadMsgCount)  {
		}

		public void notify(String message) {
		}

		private String getContent(TbChatMessages msg, int number) {
			String content;
			// With detailed notifications on, file, voice and image messages get formatted
			// summaries and text goes through replaceATUidToName; otherwise only a count is shown,
			// e.g. number 3 puts 3 into the format string.
			if (MyInfo.mConfig.msg_notify_detail) {
				if (CoreCommonUtils.isFileMsg(msg)) {
					content = CoreCommonUtils.formatFileMsgContent(msg);
				} else if (CoreCommonUtils.isVoiceMsg(msg)) {
					content = CoreCommonUtils.formatVoiceMsgContent(msg);
				} else if (CoreCommonUtils.isImgMsg(msg)) {
					content = CoreCommonUtils.formatImageMsgContent(msg);
				} else {
					content = CoreCommonUtils.replaceATUidToName(msg.content);
				}
			} else {
				content = String.format("收到%d条新消息", number);
			}
			return content;
		}

		private String getTitle(TbChatMessages msg) {
			String title = null;
			// Types 6 to 10 take the patient's name when one is attached; any other type leaves
			// title null here.
			switch (msg.msgType) {
				case 0:
					title = "系统";
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					if (msg.patient != null){
						title = msg.patient.getName();
					} else {
						title = null;
					}
					break;
			}
			//判断是否群聊
			if (!CoreCommonUtils.isGroupKind(msg)
					&& TextUtils.isEmpty(title)) {
				// Non-group messages still without a title try the cached real name for the
				// session key; the session key itself is the last fallback.
				title = GlobalUtils.cacheMgr().cacheGetRealName(msg.sessionKey);
			}
			if (TextUtils.isEmpty(title)) {
				title = msg.sessionKey;
			}
			return title;
		}

		public synchronized void cancel(int id) {
			if (CANCEL_ALL_MODE) {
				mNotificationManager.cancelAll();
			} else {
				this.cancelForID(id);
			}
		}

		public synchronized void cancelForID(int id) {
			mNotificationManager.cancel(id);
		}

		private boolean isSoundEnabled() {
			return MyInfo.mConfig.msg_notify_sound;
		}

		private boolean isVibrateEnabled() {
			return MyInfo.mConfig.msg_notify_vibrate;
		}

		private Notification getNotification(String title, String message, PendingIntent pendingIntent, String notifyTitle) {
			Notification notification;
			// From API 26 a channel is required, so it is created on every call and the builder is
			// bound to its id; older versions use NotificationCompat with DEFAULT_ALL sound,
			// vibration and lights.
			if (Build.VERSION.SDK_INT >= 26){
				String CHANNEL_ID="com.jd.rm.channel.id";
				NotificationChannel mChannel = null;
				mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
						NotificationManager.IMPORTANCE_DEFAULT);
				mChannel.enableLights(true);
				mChannel.enableVibration(true);

				if (mNotificationManager != null) {
					mNotificationManager.createNotificationChannel(mChannel);
				}
				Notification.Builder builder = new Notification.Builder(context,CHANNEL_ID)
						.setSmallIcon(R.drawable.ddtl_ic_launcher)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(notifyTitle)
						.setContentText(message)
						.setTicker(String.format("%s:%s", title, message));
				notification = builder.build();
			}else{
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.ddtl_ic_launcher)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent)
						.setWhen(System.currentTimeMillis())
						.setDefaults(Notification.DEFAULT_ALL)
						.setContentTitle(notifyTitle)
						.setContentText(message)
						.setTicker(String.format("%s:%s", title, message));
				notification = builder.build();
			}

			return notification;
		}

		private PendingIntent getPendingIntent(Context context, TbChatMessages msg){
			Intent intent=new Intent();
			intent.setClassName("com.jd.rm","com.jd.dh.app.push.JDPushClickReceiver");
			// The whole message is serialized to JSON for the receiver; FLAG_IMMUTABLE keeps the
			// intent's extras fixed once the PendingIntent is created.
			intent.putExtra("msgJson",new Gson().toJson(msg));
			intent.putExtra("fromDD",true);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NotifyUtils.notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			return pendingIntent;
		}
	}

	public void cancelForID(int id) {
		mNotifier.cancelForID(id);
	}

	public void notifyNotice(String mypin, String sid, String title, String content, int unReadCount) {
		mNotifier.notify("com.jd.dh.app.ui.PortalActivity", mypin, mypin, mypin.hashCode(), sid, title, content,
				unReadCount);
	}

	public void notifyNotice(BaseMessage packet) {
		mNotifier.notify(packet);
	}

	private Notifier mNotifier;

	/**
	 * Same 3000 ms throttle as the Notifier copy, but measured against the outer
	 * mLastPlaySoundTime, which playNewMsgCome updates.
	 */
	private boolean isNeedToPlay() {
		long current = SystemClock.elapsedRealtime();
		boolean result = (current - mLastPlaySoundTime) > NEW_MSG_COME_PLAY_INTERVAL;
		return result;
	}

	private boolean isRule() {
		// While mMsg5SOnceFlag is set, only the first call gets past this point and sets
		// mMsg5SInformed; later calls return false until the flags are reset. After that,
		// notifications must be enabled, and while a PC client is online the msg_notify_pc_online
		// setting decides.
		if (GlobalUtils.mMsg5SOnceFlag) {
			if (GlobalUtils.mMsg5SInformed) {
				return false;
			}
			GlobalUtils.mMsg5SInformed = true;
		}

		if (MyInfo.mConfig.msg_notify_enabled) {
			if (GlobalUtils.mIsPcOnline) {
				return MyInfo.mConfig.msg_notify_pc_online;
			} else {
				return true;
			}
		}

		return false;
	}

	private boolean isMuteMode(TbChatMessages msg) {
		int opt = GlobalUtils.cacheMgr().cacheGetContactOpt(msg.sessionKey);
		// Mute is one bit in the contact's option flags; the mask ignores every other bit.
		return ((opt & TbContacts.IS_MUTE_MODE) == TbContacts.IS_MUTE_MODE);
	}

	private boolean isApplicationForeground() {
	    return MyInfo.mMainUiShowing;
	}

	public void notifyRemind(TbChatMessages msg) {
		//判断应用是否可见（对用户不可见的需要新消息提示：背景隐藏、手机屏幕灭屏）
		if (isApplicationForeground()
		    //我发送的消息，我不需要新消息提示
			|| (CoreCommonUtils.isMySendMsg(msg) && getSenderOfMsg(msg)==SENDER_HOST)
				//如果正在某个会话中，那么该消息是属于该会话，不需要做消息提示
		    || MyInfo.isChatting(msg.sessionKey)
				//静音模式下不做消息提示
		    || isMuteMode(msg)
				//排除定义的一些规则之外的情况，不需要新消息提示
		    || !isRule()) {
			return;
		}

		LogUtils.e("TTT", "---------Notify diag" + msg.diag_id);
		mNotifier.notify(msg);
	}

	private long mLastPlaySoundTime = 0;
	private final int NEW_MSG_COME_PLAY_INTERVAL = 3 * 1000;
	private MediaPlayer mMediaPlayer;
	private Ringtone mRingtone;
	private Vibrator mVibrator;

	private void playNewMsgCome() {
		// The timestamp is updated whenever the throttle passes, whatever the sound and vibrate
		// settings are.
		if (isNeedToPlay()) {
			if (MyInfo.mConfig.msg_notify_sound) {
			}
			if (MyInfo.mConfig.msg_notify_vibrate) {
				vibrate();
			}

			mLastPlaySoundTime = SystemClock.elapsedRealtime();
		}
	}

	private void playSound() {
		try {
			// A ringtone is stopped first so a repeat restarts it; the MediaPlayer is used only
			// when no ringtone was made, and any playback exception is swallowed.
			if (mRingtone != null) {
				mRingtone.stop();
				mRingtone.play();
			} else if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	private void vibrate() {
		// Relies on mVibrator having been fetched in initNotifyUtils.
		mVibrator.vibrate(VIBRATOR_PATTERN, -1);
	}

	private void initNotifyUtils() {
		mNotifier = new Notifier(App.getAppContext());
		Uri alert;
		try {
			// The default notification tone is preferred; if it has no URI or the lookup throws,
			// the bundled ddtl_msg raw resource is loaded into a MediaPlayer instead.
			alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (alert != null) {
				mRingtone = RingtoneManager.getRingtone(App.getAppContext(), alert);
				mRingtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
			} else {
				mMediaPlayer = MediaPlayer.create(App.getAppContext(), R.raw.ddtl_msg);
			}
		} catch (Exception e) {
			mMediaPlayer = MediaPlayer.create(App.getAppContext(), R.raw.ddtl_msg);
		}
		mVibrator = (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 获取消息的发送方
	 */
	private int getSenderOfMsg(TbChatMessages msg) {
		//消息类型
		int sender;
		// Uses the same type groups as getTitle: 0 is the system, 6 to 10 are guests, and every
		// other type counts as the host, which notifyRemind combines with isMySendMsg to skip the
		// user's own messages.
		switch (msg.msgType) {
			case 0:
				sender = SENDER_SYSTEM;
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				sender = SENDER_GUEST;
				break;
			default:
				sender = SENDER_HOST;
		}
		return sender;
	}
}

package jd.cdyjy.inquire.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.http.entities.IepHistoryMsgResult;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * Helpers of the IM screens: names, avatars, message display, unread state, network state.
 */
public class CommonUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * True when the previous call was less than half a second ago (a repeated tap).
     */
    public static synchronized boolean isSlowFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = now - sLastClickTime < DOUBLE_CLICK_INTERVAL;
        sLastClickTime = now;
        return repeated;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The name a contact is shown with: the card name given, else the real name, else the name
     * already set, else the uid.
     */
    public static String getShowName(TbContactInfo info, String namecard) {
        if (!TextUtils.isEmpty(namecard)) {
            return namecard;
        }
        if (!TextUtils.isEmpty(info.realname)) {
            return info.realname;
        }
        if (!TextUtils.isEmpty(info.mShowName)) {
            return info.mShowName;
        }
        return info.uid;
    }

    public static String formatAvatarUrl(String url) {
        return CoreCommonUtils.formatImgUrl(url);
    }

    /**
     * The sender (pin) of a last message.
     */
    public static String getFromBySystem(TbChatMessages msg) {
        return msg.from2;
    }

    /**
     * Puts a session's last message on its recent contact: the text to show and its sender.
     */
    public static void updateLastMsg(TbContacts contact, TbChatMessages msg) {
        contact.from = msg.from2;
        contact.lastMsgContentShow = getLastMsgContent(msg);
    }

    private static String getLastMsgContent(TbChatMessages msg) {
        if (CoreCommonUtils.isImageChatMsg(msg)) {
            return "[图片]";
        } else if (CoreCommonUtils.isVoiceMsg(msg)) {
            return "[语音]";
        } else if (CoreCommonUtils.isDiagMsg(msg)) {
            return "[患者详情]";
        } else if (CoreCommonUtils.isRxMsg(msg)) {
            return "[开具处方]";
        }
        return msg.content == null ? "" : msg.content;
    }

    /**
     * Time left as "1天2小时3分钟" (days and hours only when there are any); "0分钟" when it is over.
     */
    public static String getOverTimeString(Context context, long leftTime) {
        long minutes = leftTime <= 0 ? 0 : leftTime / 60000L;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append(context.getString(R.string.ddtl_day));
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append(context.getString(R.string.ddtl_hour));
        }
        sb.append(minutes % 60).append(context.getString(R.string.ddtl_min));
        return sb.toString();
    }

    /**
     * Marks an inquiry read: its row shows no unread messages, and its session's stored unread
     * count is cleared.
     */
    public static void cleanUnReadMsgState(InquireBean inquire) {
        if (inquire == null) {
            return;
        }
        inquire.setIsRead(1);
        inquire.setUnreadNum(0);
        if (!TextUtils.isEmpty(inquire.getSid())) {
            DbHelper.updateConatctUnreadCount(inquire.getSid(), 0);
        }
    }

    /**
     * Phone inquiries (service type 3) have no chat, so they carry no unread messages.
     */
    public static void cleanPhoneInquiryUnReadMsgState(List<InquireBean> inquires) {
        if (inquires == null) {
            return;
        }
        for (InquireBean inquire : inquires) {
            if (inquire.getServiceType() == 3) {
                inquire.setUnreadNum(0);
            }
        }
    }

    // ---- chat messages ----

    /**
     * Messages that have a sender (their avatar is shown): texts, pictures, voices and cards,
     * not tips and time headers.
     */
    public static boolean isChatViewMsg(int msgType) {
        return msgType != CoreCommonUtils.MSG_TYPE_TIP_GLOBAL
                && msgType != CoreCommonUtils.MSG_TYPE_TIP_DIVIDE
                && msgType != CoreCommonUtils.MSG_TYPE_DATE_TIME
                && msgType >= 0;
    }

    public static CharSequence formatTipMsg(TbChatMessages msg) {
        return msg.content == null ? "" : msg.content;
    }

    public static void formatTxt(TbChatMessages msg) {
        CharSequence smiley = StringUtils.parseSmily(msg.content);
        msg.smileyMsg = smiley != null ? smiley : msg.content;
    }

    /**
     * The resource of a picture message that is a smiley; -1 when it is not one (the app ships no
     * smiley set, so no message is).
     */
    public static int isSmilyMsg(TbChatMessages msg) {
        return -1;
    }

    /**
     * Loads a picture message's local thumbnail (or file) into msg.imgBit, sized for the list.
     */
    public static void preloadImage(TbChatMessages msg) {
        String path = FileUtils.isFileExist(msg.thumbnailPath) ? msg.thumbnailPath : msg.localPath;
        if (!FileUtils.isFileExist(path)) {
            return;
        }
        Bitmap bitmap = BitmapUtils.get(path);
        if (bitmap != null) {
            msg.imgBit = BitmapUtils.formatBitmap(bitmap, msg);
        }
    }

    /**
     * The picture of a picture message, for the zoom into the preview.
     */
    public static Bitmap loadMsgBit(TbChatMessages msg) {
        if (msg.imgBit != null && !msg.imgBit.isRecycled()) {
            return msg.imgBit;
        }
        String path = FileUtils.isFileExist(msg.localPath) ? msg.localPath : msg.thumbnailPath;
        return FileUtils.isFileExist(path) ? BitmapUtils.get(path) : null;
    }

    /**
     * Extra width of a voice bubble: up to 3/10 of the screen, growing with the duration up to
     * maxDuration seconds.
     */
    public static float getVoiceLayoutWith(int screenWidth, int duration, float maxDuration) {
        float part = Math.min(Math.max(duration, 0), maxDuration) / maxDuration;
        return screenWidth * 0.3F * part;
    }

    /**
     * Chat messages from packets (pulled history); packets that are no chat message are left out.
     */
    public static List<TbChatMessages> covertToChatMessage(List<? extends BaseMessage> msgs) {
        List<TbChatMessages> result = new ArrayList<>();
        String myPin = MyInfo.mMy != null ? MyInfo.mMy.pin : DbHelper.owner();
        for (BaseMessage message : msgs) {
            TbChatMessages msg = TbChatMessages.convertToTbChatMsg(myPin, message);
            if (msg != null) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * As covertToChatMessage, and stores the messages not stored yet.
     */
    public static List<TbChatMessages> saveAndCovertToChatMessage(List<? extends BaseMessage> msgs) {
        return save(covertToChatMessage(msgs));
    }

    /**
     * Chat messages from the HTTP history server's results.
     */
    public static List<TbChatMessages> covertToChatMessageList(List<IepHistoryMsgResult> results) {
        List<TbChatMessages> result = new ArrayList<>();
        String myPin = MyInfo.mMy != null ? MyInfo.mMy.pin : DbHelper.owner();
        for (IepHistoryMsgResult item : results) {
            TbChatMessages msg = item.toChatMessage(myPin);
            if (msg != null) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * As covertToChatMessageList, and stores the messages not stored yet.
     */
    public static List<TbChatMessages> saveHistoryMsg(List<IepHistoryMsgResult> results) {
        return save(covertToChatMessageList(results));
    }

    private static List<TbChatMessages> save(List<TbChatMessages> msgs) {
        for (TbChatMessages msg : msgs) {
            if (!DbHelper.existChatMsg(msg)) {
                DbHelper.saveChatMessage(msg);
            }
        }
        return msgs;
    }
}

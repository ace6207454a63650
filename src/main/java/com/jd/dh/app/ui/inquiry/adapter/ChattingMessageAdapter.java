/*
 * Binds chat messages (TbChatMessages) to list rows, using msgType (0 to 24) both as the Android
 * view type and as the switch key for choosing a layout, looking up widgets and filling them.
 * VHAdapter drives the flow: createItemView inflates a layout, createViewHolder supplies a VHMore,
 * setupViewItem finds that layout's widgets, and fillViewItem binds the message. Messages enter
 * through the add and insert methods, which drop duplicate msgids, preformat each message by type
 * and add time-header rows around it. The update methods find a row by msgid, change its fields
 * and refresh the list. Upload and download listeners hold a reference to the row's message, write
 * results to the database and refresh the list on the UI thread. Voice playback tracks the playing
 * view, the message id and the position in shared fields, switches earpiece or speaker through
 * AudioManager, and can move on to the next voice row when one finishes.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.dh.app.Bean.FollowupCardBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.inquiry.fragment.ChattingHistoryDialog;
import com.jd.dh.app.ui.inquiry.view.UIUtilMessageList;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.handler.TextViewURLHandler;
import com.jd.rm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.downloadutils.download.DownLoadManager;
import jd.cdyjy.inquire.downloadutils.download.DownLoadUtils;
import jd.cdyjy.inquire.downloadutils.download.EntityDownLoad;
import jd.cdyjy.inquire.downloadutils.download.UIProgressResponseListener;
import jd.cdyjy.inquire.downloadutils.upload.ChatImageUploadListener;
import jd.cdyjy.inquire.downloadutils.upload.EntityUpLoad;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadManager;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.inquire.ui.ListDialog;
import jd.cdyjy.inquire.ui.UIHelper;
import jd.cdyjy.inquire.ui.adapter.VHAdapter;
import jd.cdyjy.inquire.ui.audio.AudioTrackController;
import jd.cdyjy.inquire.ui.audio.AudioTrackPlay;
import jd.cdyjy.inquire.ui.widget.voiceVisualizer.BarGraphRenderer;
import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;
import jd.cdyjy.inquire.util.APICompatUtil;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.MessageImageUtil;
import jd.cdyjy.inquire.util.QiPaFactory;
import jd.cdyjy.inquire.util.SerializeUtils;
import jd.cdyjy.inquire.util.StringUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.http.protocol.TCrashLog;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class ChattingMessageAdapter extends VHAdapter {
    /**
     * Must stay equal to the number of msgType values handled in createItemView (0 to 24).
     * ListView requires every value from getItemViewType to be below getViewTypeCount, which
     * returns this constant, so a new msgType of 25 or above needs this raised too.
     */
    private static final int CHAT_MSG_VIEW_TYPE_COUNT = 25;
    /**
     * The what-code that handler coalesces into one notifyDataSetChanged. updateListViewByItem
     * posts it, so any thread can ask for a refresh.
     */
    public static final int MSG_UPDATE_UI_MSG = 7;
    /**
     * The hosting message-list helper. formatAvatar queues contact uids on it, reSendTextMessage
     * scrolls it, and showImgPreView reads its visible range. It may be null, and every use checks
     * for that first.
     */
    private UIUtilMessageList mUiUtilMsgList;

    private LayoutInflater mInflater;
    private String mUid;// 聊天页面uid
    private String mGid;// 聊天页面的gid
    private String mDiagId;
    /**
     * Patient data for the conversation. getAvatarResId reads patient.gender, fillDiag reads the
     * age string, and the diagnosis click reads diagId, id and pin. patient is dereferenced
     * without a null check, so it must be set before any row that shows a default avatar or a
     * diagnosis card is bound.
     */
    private InquiryDetailEntity inquiryDetail;
    /**
     * Obtained only outside edit mode. Voice click listeners are also attached only outside edit
     * mode, and openSpeaker and closeSpeaker, which use this field, run only from that playback
     * path.
     */
    private AudioManager mAudioManager;
    /**
     * Voice-call stream volume read by openSpeaker and written back by closeSpeaker. Before
     * openSpeaker has run it holds the int default of 0.
     */
    private int currVolume;
    /**
     * Upper width limit for the right-side text bubble, applied in setupRightTextView. Its value
     * is taken from one of two dimension resources, chosen by screen width in init.
     */
    private int mMaxItemWidth;
    /**
     * Set on the user's own avatar in setAvatar. mLeftOnClickListener is used instead for the
     * other side's avatar in a single chat (empty mGid).
     */
    private View.OnClickListener mRightOnClickListener;
    private View.OnClickListener mLeftOnClickListener;
    // 被删除的原始文本消息数据msgids
    private ArrayList<String> mDeleteMsgids;
    // 被删除的原始文本消息数据-服务器上的id
    private ArrayList<String> mDeletetMids;

    /**
     * Full-screen overlay supplied through setMaskImage. showImgPreView scales and translates it,
     * so setMaskImage must be called before any preview animation runs.
     */
    private ImageView mMaskImage;

    // 语音消息播放信息
    private View mCurrAnimAudioPlayingView = null;
    /**
     * Id of the message whose play flag the playback callbacks clear before a new clip starts. It
     * is assigned only in startAudioPlayAnimation, together with mCurrAnimAudioPlayingView.
     */
    private String mCurrAnimAudioPlayingMsgId = null;
    /**
     * Adapter position of the voice row the user last tapped, or -1 when none has been tapped.
     * initPlayRecordingAudioAnimation compares it with each bound position to decide which row
     * animates, and onStop of playback moves it forward by one to find the next clip to play.
     */
    private int mCurrPlayAudioMsgPos = -1;
    // 长按菜单类型
    private int mLongClickType = 0;

    /**
     * Selection mode. When true, fillViewItem shows and binds checkboxes and returns without
     * failure-retry listeners, setViewTag sets no tags or long-click handlers, text links are
     * disabled, and no playback or image-preview clicks are attached.
     */
    private boolean mIsEditMode;
    /**
     * Chooses how formatAvatar fills in missing contact data. When true it asks BinderProxyClient
     * right away; otherwise it adds the uid to mUiUtilMsgList.mGetInfoUids to be fetched later.
     * chatClosed resets it to false.
     */
    private boolean mIsChatOpen = false;
    /**
     * While true, fillViewItem binds nothing, so rows keep their old content. closeChat sets it
     * and closeFinished clears it.
     */
    private boolean mIsChatClose = false;
    /**
     * Public so callers can sort lists with the same ordering. sort() applies it to mItems.
     */
    public ChatMsgComparator mChatMsgComparator = new ChatMsgComparator();
    /**
     * Together with a non-null mGid, it makes left text, image and voice rows show the sender's
     * real name above the bubble.
     */
    private boolean mShowName = false;

    /**
     * mIsEditMode must be assigned before init(), because init only requests the AudioManager
     * outside edit mode. resetChatInfo then stores the conversation ids and patient data.
     */
    public ChattingMessageAdapter(Activity context, String uid, String gid, String diagId,
                                  boolean isEdit, UIUtilMessageList messageList, InquiryDetailEntity inquiryDetail) {
        super(context);
        mIsEditMode = isEdit;
        mUiUtilMsgList = messageList;
        init();
        resetChatInfo(uid, gid, diagId, inquiryDetail);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 列表条目视图上绑定的位置与消息
     */
    public static class ItemTag {
        /**
         * Position the row had when the tag was made. setViewTag and fillTextMsg compare it,
         * together with msg.msgid, against the current bind, so a recycled view that now shows
         * another row gets a fresh tag.
         */
        int index;
        /**
         * The message object the view was bound to. Long-press, checkbox and image-preview
         * handlers read it from the view's tag instead of capturing a position that may have
         * shifted.
         */
        TbChatMessages msg;
    }

    /**
     * Sets up the cached inflater, the audio manager (outside edit mode) and the bubble width.
     * Example: a screen width of 1080 px is above 720, so ddtl_max_chat_item_w is used; a width of
     * exactly 720 falls to the _min dimension, because the test is a strict greater-than.
     */
    private void init() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (!mIsEditMode) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        if (BitmapUtils.mScreenWidth > 720) {
            mMaxItemWidth = (int) this.mContext.getResources().getDimension(R.dimen.ddtl_max_chat_item_w);
        } else {
            mMaxItemWidth = (int) this.mContext.getResources().getDimension(R.dimen.ddtl_max_chat_item_w_min);
        }

        mRightOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        };
    }

    /**
     * Makes fillViewItem skip binding from now on. closeFinished turns binding back on.
     */
    public void closeChat() {
        mIsChatClose = true;
    }

    public void closeFinished(){
        mIsChatClose = false;
    }

    public void chatClosed() {
        mIsChatOpen = false;
    }

    public void resetUtil() {

    }

    /**
     * Replaces the patient data used by default avatars, diagnosis ages and the history
     * navigation. Rows already on screen keep their old values until they are bound again.
     */
    public void setInquire(InquiryDetailEntity inquiryDetail) {
        this.inquiryDetail = inquiryDetail;
    }

    /**
     * Changes the conversation this adapter filters for. An empty mGid means a single chat keyed
     * by mUid (see addChatMsgOnly and setAvatar); a non-empty mGid means a group keyed by that id.
     */
    public void resetChatInfo(String uid, String gid, String diagId, InquiryDetailEntity inquiryDetail) {
        mUid = uid;
        mGid = gid;
        mDiagId = diagId;
        this.inquiryDetail = inquiryDetail;

        if (uid != null) {
            mLeftOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mUid)) {
                    }
                }
            };
        }
    }

    /**
     * Loads an avatar only when the view's String tag differs from avatarTag, so a recycled row
     * showing the same sender again is not reloaded. The user's own messages (from2 equal to
     * MyInfo.mMy.pin) load the URL with a certification-style default. Other senders get a null
     * URL, so the gender-based cartoon resource from getAvatarResId is shown instead.
     */
    private void setAvatarTag(String avatarTag, ImageView view, String from2) {
        String oldTag = (String) view.getTag();
        // The tag is stored before the load starts, so a second bind with the same URL during a
        // slow load also skips the request.
        if (TextUtils.isEmpty(oldTag) || !oldTag.equals(avatarTag)) {
            view.setTag(avatarTag);

            if (from2.equals(MyInfo.mMy.pin)) {
                ImageLoader.getInstance().displayHeadImage(
                        mContext,
                        view,
                        avatarTag,
                        R.drawable.certify_default_avatar, true);

            } else {
                ImageLoader.getInstance().displayHeadImage(
                        mContext,
                        view,
                        null,
                        getAvatarResId(), true);
            }
        }
    }

    /*
     * 更新与设置头像信息
     */
    private void setAvatar(TbChatMessages itemObject, ImageView vAvatar,
                           String from2) {

        // Rows whose layout has no avatar view (for example the product-details card, whose setup
        // never assigns contact_avatar) reach here with a null vAvatar and return without changes.
        if (vAvatar == null || from2 == null) {
            return;
        }

        // Contact data comes from the AppConfig cache. mChatAvatar is derived from avatar through
        // CommonUtil.formatAvatarUrl only once, on the first bind that finds it empty.
        TbContactInfo info = AppConfig.getInst().getContactInfo(
                itemObject.from2);
        if (info != null) {
            if (!TextUtils.isEmpty(info.avatar) && TextUtils.isEmpty(info.mChatAvatar)) {
                info.mChatAvatar = CommonUtil.formatAvatarUrl(info.avatar);
            }
            setAvatarTag(info.mChatAvatar, vAvatar, from2);
        } else {
            // The placeholder tag "default" differs from any real avatar URL. When the contact
            // info arrives later, setAvatarTag sees a different tag and performs the load.
            vAvatar.setTag("default");
            if (from2.equals(MyInfo.mMy.pin)) {
                vAvatar.setImageResource(R.drawable.certify_default_avatar);
            } else {
                vAvatar.setImageResource(getAvatarResId());
            }
        }

        // Wires avatar clicks by side. Your own avatar gets mRightOnClickListener and no
        // long-click. In a single chat the other side gets mLeftOnClickListener; in a group, fresh
        // listeners whose long-click returns true, which consumes the press so it does not also
        // reach the row.
        if (from2.equals(MyInfo.mMy.pin)) {
            vAvatar.setOnLongClickListener(null);
            vAvatar.setOnClickListener(this.mRightOnClickListener);
        } else {
            if (TextUtils.isEmpty(mGid)) {
                vAvatar.setOnClickListener(this.mLeftOnClickListener);
                vAvatar.setOnLongClickListener(null);

            }else {
                vAvatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                    }
                });
                vAvatar.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return true;}
                });
            }

        }
    }

    /**
     * Returns the male cartoon for gender 1 and the female cartoon for any other value, including
     * 0 or 2. It requires inquiryDetail and its patient to be non-null.
     */
    private int getAvatarResId() {
        return 1 == inquiryDetail.patient.gender ? R.drawable.ic_cartoon_male_portrait : R.drawable.ic_cartoon_female_portrait;
    }

    private String getAgeString() {
        return inquiryDetail.patient.getAgeString();
    }
    /**
     * Inflates the layout for this row's msgType. Types 5 and 14 share the right diagnosis
     * template. A type outside 0 to 24 leaves convertView null, and that null is what gets
     * returned.
     */
    @Override
    protected View createItemView(int position, ViewGroup viewGroup) {

        // The view type is the message type itself, as returned by getItemViewType.
        int msg_type = getItemViewType(position);
        LayoutInflater mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = null;
        switch (msg_type) {
            case 0:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_system, viewGroup, false);
                break;
            case 1:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_template_rx, viewGroup, false);
                break;
            case 2:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_text_msg, viewGroup, false);
                break;
            case 3:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_image_msg, viewGroup, false);
                break;
            case 4:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_voice_msg, viewGroup, false);
                break;
            case 5:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_template_diag, viewGroup, false);
                break;
            case 6:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_template_rx, viewGroup, false);
                break;
            case 7:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_text_msg, viewGroup, false);
                break;
            case 8:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_image_msg, viewGroup, false);
                break;
            case 9:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_voice_msg, viewGroup, false);
                break;
            case 10:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_template_diag, viewGroup, false);
                break;
            case 11:
                convertView = mInflater.inflate(R.layout.ddtl_chatting_msg_item_recent, viewGroup, false);
                break;
            case 12:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_time_msg, viewGroup, false);
                break;
            case 13:
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_left_template_physical, viewGroup, false);
                break;
            case 14:
                // Type 14 inflates the same layout as type 5, while setupViewItem routes it to
                // setupRightTemplatePhysical and fillViewItem routes it to fillPhysicalTemplate.
                convertView = mInflater.inflate(
                        R.layout.ddtl_chatting_msg_item_right_template_diag, viewGroup, false);
                break;
            case 15:
                convertView =
                        mInflater.inflate(R.layout.chatting_msg_list_item_right_free_inquiry_msg, viewGroup, false);
                break;
            case 16:
                convertView = mInflater.inflate(
                        R.layout.chatting_msg_list_item_left_template_phone_diag, viewGroup, false);
                break;
            case 17:
                convertView = mInflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_consult_summary,
                        viewGroup, false);
                break;
            case 18:
                convertView = mInflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_booking,
                        viewGroup, false);
                break;
            case 19:
                convertView = mInflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_transfer_wait_confirm,
                        viewGroup, false);
                break;
            case 20:
                convertView = mInflater.inflate(R.layout.ddtl_chatting_msg_item_right_template_transfer_chatting_history,
                        viewGroup, false);
                break;
            case 21:
                convertView = mInflater.inflate(R.layout.chatting_msg_list_item_right_followup_followup,
                        viewGroup, false);
                break;
            case 22:
                convertView = mInflater.inflate(R.layout.chatting_msg_list_item_right_followup_white,
                        viewGroup, false);
                break;
            case 23:
                convertView = mInflater.inflate(R.layout.chatting_msg_list_item_left_followup_white,
                    viewGroup, false);
                break;
            case 24:
                convertView = mInflater.inflate(R.layout.chatting_msg_list_item_left_template_product_details, viewGroup, false);
            default:
                break;
        }

        return convertView;
    }

    /**
     * Every row gets a VHMore whatever its position; setupViewItem later decides which widgets it
     * holds.
     */
    @Override
    protected VH createViewHolder(int position) {
        return new VHMore();
    }

    /**
     * Returns true only when a message with this msgid was found and its state was not 3; a state
     * of 3 is never overwritten. Example: a row with state 3 and status 4 returns false and stays
     * 3. The scan stops at the first matching msgid. A null mItems returns false.
     */
    public boolean updateItemSendState(String msgId, int status) {
        boolean findMsg = false;
        if (mItems != null) {
            for (Object obj : mItems) {
                TbChatMessages msg = (TbChatMessages) obj;
                if (msg.msgid != null && msg.msgid.equals(msgId)) {
                    if (msg.state != 3) {
                        msg.state = status;
                        notifyDataSetChanged();
                        findMsg = true;
                    }
                    break;
                }
            }
        }
        return findMsg;
    }

    /**
     * 根据消息id更新文件（图片、语音、文件）状态
     *
     * @param msgId :消息id
     * @param status ：上传文件状态
     * @param sendStatus ：发消息状态
     */
    public void updateChatMessageAttachmentState(String msgId, int status, int sendStatus) {
        // Sets the send state and the attachment state of the first message with msgId, then
        // refreshes. An unknown id changes nothing. Unlike updateItemSendState, there is no guard
        // for state 3.
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.state = sendStatus;
                msg.attachmentState = status;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新图片发送消息的url
     *
     * @param msgId
     * @param url
     */
    public void updateImageUrl(String msgId, String url) {
        // Changes the URL and recomputes the thumbnail URL through
        // CoreCommonUtils.formatDownloadThumbnailUrl, but sends no refresh. The caller must notify
        // for the new image to appear.
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.url = url;
                CoreCommonUtils.formatDownloadThumbnailUrl(msg);
                break;
            }
        }
    }

    /**
     * 根据消息id更新发送消息【图片、文件、语音】文件上传，或者文件下载API的状态
     *
     * @param msgId :消息id
     * @param status ：更新状态
     */
    public void updateItemSendFileStatus(String msgId, int status) {
        // Changes only attachmentState, which drives spinners, the unread tip and resend
        // decisions, then refreshes.
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.attachmentState = status;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 根据消息id更新音频播放状态
     *
     * @param msgId
     * @param state
     */
    public void updateItemAudioPlayStatus(String msgId, boolean state) {
        // Used by the playback code to clear the play flag of the previously playing message
        // before marking a new one.
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.isAudioPlaying = state;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 根据消息id更新耗时
     *
     * @param msgId
     * @param elapase
     */
    public void updateItemElpase(String msgId, long elapase) {
        // Stores the elapsed seconds that the upload and download listeners compute when they
        // finish.
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.elapse = elapase;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 根据消息id更新消息内容
     *
     * @param msgId
     * @param content
     */
    public void updateItemContent(String msgId, String content) {
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.content = content;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 根据消息id更新消息url
     *
     * @param msgId
     * @param mUrl
     */
    public void updateItemUrl(String msgId, String mUrl) {
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg.msgid != null && msg.msgid.equals(msgId)) {
                msg.url = mUrl;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // No range check is done here; a message whose msgType is outside 0 to
        // CHAT_MSG_VIEW_TYPE_COUNT - 1 breaks the view-type contract that ListView relies on.
        TbChatMessages item = (TbChatMessages) mItems.get(position);
        // 条目视图类型即消息类型
        return item.msgType;
    }

    /**
     * Gatekeeper for every add and insert. It returns false for a msgid already in the list, so
     * callers drop the message. Otherwise it preformats by type and requests avatar data, then
     * returns true.
     */
    private boolean checkAndFormatMsg(TbChatMessages msg) {
        // findMsgIndex scans the whole list, so adding n messages one by one costs on the order of
        // n squared comparisons.
        int findRet = findMsgIndex(msg.msgid);

        if ((findRet != -1)) {
            return false;
        }

        // Per-type preparation: system tips get tipMsg text, text types (2 and 7) get the
        // smiley-formatted body used by fillTextMsg, image types (3 and 8) get the smiley id and
        // an image preload, and voice types (4 and 9) get waveform data.
        switch (msg.msgType) {
            case 0:
                msg.tipMsg = CommonUtil.formatTipMsg(msg);
                break;
            case 2:
            case 7:
                CommonUtil.formatTxt(msg);
                break;
            case 3:
            case 8:
                formatImageMsg(msg);
                break;
            case 4:
            case 9:
                // 语音波形的随机数据
                Random random = new Random();
                // Placeholder waveform: 1024 random bytes, each from nextInt(10) + 2, so every
                // value is in 2 to 11. fillVoiceMsg passes them to
                // VisualizerView.initVisualizeFFT; they are not taken from the audio.
                msg.mFFtData = new byte[1024];
                for (int i = 0; i < 1024; i++) {
                    int value = random.nextInt(10) + 2;
                    msg.mFFtData[i] = (byte) value;
                }
                break;
            default:
                break;
        }

        // Avatar data is only requested for the types CommonUtil.isChatViewMsg accepts.
        if (CommonUtil.isChatViewMsg(msg.msgType)) {
            formatAvatar(msg);
        }
        return true;
    }

    /**
     * 获取视图类型数量
     */

    @Override
    public int getViewTypeCount() {

        return CHAT_MSG_VIEW_TYPE_COUNT;
    }
    /**
     * 更新文件状态
     */
    public void formatFile(TbChatMessages msg) {
        // Reconnects a running transfer to this message object. attachmentState 8 takes the upload
        // branch and 3 the download branch. A missing listener is looked up by msgid in
        // UpLoadManager or DownLoadManager. Progress and state are copied from the listener's own
        // message, which can be another object with the same msgid loaded earlier, and the
        // listener is then pointed at this object.
        if (msg.attachmentState == 8) {
            if (msg.upLoadProgressListener == null) {
                EntityUpLoad entity = UpLoadManager.getInstance().get(msg.msgid);
                if (entity != null) {
                    msg.upLoadProgressListener = entity.mJssUpLoadListener;
                }
            }
            if (msg.upLoadProgressListener != null) {
                // Requires the stored listener to be a ChatFileUpLoadListener; any other
                // UIProgressRequestListener subclass throws ClassCastException here.
                ChatFileUpLoadListener upLoadListener = ((ChatFileUpLoadListener) msg.upLoadProgressListener);
                TbChatMessages uploadMsg = upLoadListener.getMessage();
				if (uploadMsg != null) {
					msg.progress = uploadMsg.progress;
					msg.attachmentState = uploadMsg.attachmentState;
					msg.state = uploadMsg.state;
				}
                // Re-pointing matters because the listener's callbacks write to mMessage; without
                // it, progress would update an object the list no longer holds.
                upLoadListener.setMessage(msg);
            }
        } else if (3 == msg.attachmentState) {// 下载中
            if (msg.downLoadProgressListener == null) {
                EntityDownLoad entity = DownLoadManager.getInstance().getDownLoad(msg.msgid);
                if (entity != null) {
                    msg.downLoadProgressListener = entity.mDownLoadListener;
                }
            }
            if (msg.downLoadProgressListener != null) {
                ChatFileDownLoadProgress pg = ((ChatFileDownLoadProgress) msg.downLoadProgressListener);
                TbChatMessages downLoadMsg = pg.getMsg();
                if (downLoadMsg != null) {

					msg.attachmentState = downLoadMsg.attachmentState;
					msg.state = downLoadMsg.state;
					msg.progress = downLoadMsg.progress;

                }
                // Same re-pointing for downloads, so ChatFileDownLoadProgress updates the row's
                // current object.
                pg.setMsg(msg);
            }
        }

    }

    /**
     *
     * @Title: formatImageMsg
     * @Description:图片处理
     * @return void 返回类型
     */
    public void formatImageMsg(TbChatMessages msg) {
        // smilyMsgResId stays -1 for ordinary pictures. updateImageItem and fillImageMsg compare
        // against -1 to choose between the GIF-smiley path and the image path.
        msg.smilyMsgResId = CommonUtil.isSmilyMsg(msg);
        CommonUtil.preloadImage(msg);
    }

    /**
     * Unknown senders are fetched right away through BinderProxyClient when mIsChatOpen is true;
     * otherwise the uid is queued on mUiUtilMsgList, and dropped if that is null. Known senders
     * get mChatAvatar recomputed on every call, unlike the lazy path in setAvatar.
     */
    public void formatAvatar(TbChatMessages msg) {
        TbContactInfo contactInfo = AppConfig.getInst().getContactInfo(msg.from2);
        if (contactInfo == null) { // 没有联系人详细信息
            if(mIsChatOpen){
                BinderProxyClient.proxyGetErpDetailInfo(msg.from2, true, "NotifyActivityChattingAdapter", false,
                        true);
            } else {
                if (mUiUtilMsgList != null) {
                    mUiUtilMsgList.mGetInfoUids.add(msg.from2);
                }
            }
        } else {
            contactInfo.mChatAvatar = CommonUtil.formatAvatarUrl(contactInfo.avatar);
        }
    }

    /**
     * Inserts a message at index without a refresh, for example older history at the top. When
     * checkNextDate asks for a time header, a header dated from the current first real message
     * goes at index, or one past index when the row there is not a real message. The message
     * itself then goes at index, ahead of both. The list must have a row at index when it is not
     * empty.
     */
    public void insertChatMsgNoNotifyUI(int index, TbChatMessages msg) {
        boolean ret = checkAndFormatMsg(msg);
        if (!ret) {
            return;
        }

		if (checkNextDate(msg)) {
			TbChatMessages nextDateMsg = getNextMsgTime();
			// 查找下一条消息是否为真实消息
			int start_index = index;
			// Example: with index 0 and a time header as row 0, start_index becomes 1, so the new
			// header lands just after the existing one and next to the first real message.
			if (getCount() > 0) {
				TbChatMessages chatMsg = (TbChatMessages) mItems.get(index);
				if (!CoreCommonUtils.isRealMsg(chatMsg)) {
					start_index += 1;
				}
			}

			insertNoNotifyUI(start_index, MessageFactory.createTimeMsg(nextDateMsg));
		}

		insertNoNotifyUI(index, msg);
    }

    /**
     * Returns true only when msg is a real message, the list has rows, a first real message
     * exists, and DateTimeUtils.compareDatetimeBetween3Minutes(first real time, msg time) reports
     * false. An empty list, a list without real messages, or a non-real msg gives false.
     */
    public boolean checkNextDate(TbChatMessages msg){
        boolean isAdd = false;
        if (CoreCommonUtils.isRealMsg(msg)) {
            String msgDate = msg.datetime;
            int size = getCount();
            if (size == 0) {
                isAdd = false;
            } else {
                TbChatMessages nextDateMsg = getNextMsgTime();
                if (nextDateMsg != null) {
                    boolean isExpired = DateTimeUtils.compareDatetimeBetween3Minutes(nextDateMsg.datetime,
                            msgDate);
                    if (isExpired) {
                        isAdd = false;
                    } else {
                        isAdd = true;
                    }
                }
            }
        }
        return isAdd;
    }

    /**
     * Decides whether an appended message needs a time header in front of it. Position 0 always
     * gets one. Otherwise its time is compared with the nearest real message before index, and a
     * false result from compareDatetimeBetween3Minutes means add a header. Non-real messages never
     * get one.
     */
    public boolean checkPreDate(TbChatMessages msg, int index){
        boolean isAdd = false;
        if (CoreCommonUtils.isRealMsg(msg)) {
            String msgDate = msg.datetime;
            int size = index;
            if (size == 0) {
                isAdd = true;
            } else {
                // When no real message precedes index, getPrevMsgTime returns msg's own datetime,
                // so the message is compared with itself.
                String preDataTime = getPrevMsgTime(size, msg);
                boolean isExpired = DateTimeUtils.compareDatetimeBetween3Minutes(preDataTime, msgDate);
                if (isExpired) {
                    isAdd = false;
                } else {
                    isAdd = true;
                }
            }
        }
        return isAdd;
    }

    /**
     * @Title: addChatMsg
     * @Description:添加单聊天消息
     */

    public void addChatMsg(TbChatMessages msg) {
        // The header check uses the list size before the message is added, so it looks back over
        // all existing rows. The header row is added first so that it sits directly above the
        // message.
        boolean ret = checkAndFormatMsg(msg);
        boolean isPreDate = false;
        if (ret) {
            isPreDate = checkPreDate(msg, items().size());
        }
        if (!ret) {
            return;
        }
        // 判断日期是否增加时间表头
        if (isPreDate) {
            add(MessageFactory.createTimeMsg(msg));
        }
        // 添加本次消息
        add(msg);
    }

    /**
     *
     * @Title: addChatMsgNoNotify
     * @Description: 添加新消息，并实时更新时间条目
     */
    public void addChatMsgNoNotify(TbChatMessages msg) {
        // Same duplicate and header logic as addChatMsg, but the message goes through
        // addNoNotifyUI while the header still goes through add.
        boolean ret = checkAndFormatMsg(msg);
        boolean isPreDate = false;
        if (ret) {
            isPreDate = checkPreDate(msg, items().size());
        }

        if (!ret) {
            return;
        }

        if (isPreDate) {
            add(MessageFactory.createTimeMsg(msg));
        }
        addNoNotifyUI(msg);
    }

    /**
     *
     * @Title: addChatMsg
     * @Description: 发送消息-自己发的
     */
    public TbChatMessages addChatMsg(BaseMessage msg) {
        // Wraps an outgoing protocol message as a row with the user's pin as sender and appends
        // it. The row object is returned so later send-state and upload updates can find it by
        // msgid.
        TbChatMessages tbMsg = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, msg);

        addChatMsg(tbMsg);
        return tbMsg;
    }

    /**
     * 判断是否当前消息
     *
     * @return
     */
    public boolean addChatMsgOnly(TbChatMessages msg) {
        // Adds a received message only if it belongs to this screen: in a single chat (empty mGid)
        // msg.to2 must equal mUid, in a group it must equal mGid. Example: mGid empty, mUid "u1"
        // and to2 "u2" returns false and adds nothing. mUid must be non-null when mGid is empty.
        boolean ret = false;
        if (msg == null) {
            return ret;
        }

        // 接收到的消息，消息所属是当前聊天页
        if (TextUtils.isEmpty(mGid)) {
            if (!mUid.equals(msg.to2)) {
                return ret;
            }
        } else {
            if (!mGid.equals(msg.to2)) {
                return ret;
            }
        }

        addChatMsg(msg);
        ret = true;
        return ret;
    }

    /**
     * Unlike addChatMsgOnly, no conversation check is done; only a null message is rejected. The
     * return is true even when addChatMsg drops a duplicate.
     */
    public boolean addSysChat(TbChatMessages msg) {
        boolean ret = false;
        if (msg == null) {
            return ret;
        }

        addChatMsg(msg);
        ret = true;

        return ret;
    }

    /*
     * 判断下一个消息是否为语音消息
     */
    private boolean isNextAudioMsg(TbChatMessages nextMsg) {
        // True only for a chat message that is not on the right side (received) and whose type is
        // "voice". onStop uses it to decide whether playback should continue with the next row.
        boolean ret = false;
        if (nextMsg == null) {
            return ret;
        }
        if (CoreCommonUtils.isChatMsg(nextMsg)) {
            if (!CoreCommonUtils.isRightMsg(nextMsg)) {
                if (!TextUtils.isEmpty(nextMsg.type)) {
                    if ("voice".equals(nextMsg.type)) {
                        ret = true;
                    }
                }

            }
        }

        return ret;
    }

    public void setShowName(boolean isShow){
        mShowName = isShow;
    }

    /**
     * Created on the thread that constructs the adapter, through the no-argument Handler
     * constructor, so refreshes run on that thread's looper. removeMessages drops queued repeats:
     * five progress updates posted before the looper runs produce one notifyDataSetChanged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_UI_MSG:
                    removeMessages(MSG_UPDATE_UI_MSG);
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Can be called from background callbacks, because only a message is posted; the list refresh
     * itself runs in handler.
     */
    public void updateListViewByItem() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_UI_MSG);
        }
    }

    /**
     * Position 0 never counts as last, even when it is the only row.
     */
    private boolean isLastItem(int position) {
        return position > 0 && position == mItems.size() - 1;
    }

    /**
     * 根据消息id查找消息位置，找不到返回-1
     */
    public int findMsgIndex(String msgId) {
        // Linear search that calls equals on each row's msgid, so every row in the list needs a
        // non-null msgid. Returns -1 when msgId is absent.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            TbChatMessages msg = (TbChatMessages) getItem(i);
            if (msg.msgid.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据消息id查找消息对象，找不到返回null
     */
    public TbChatMessages findMsgEnity(String msgId) {
        // Same scan as findMsgIndex, returning the object instead of the position.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            TbChatMessages msg = (TbChatMessages) getItem(i);
            if (msg.msgid.equals(msgId)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * One holder per row view. Its fields are the union of every row layout's widgets.
     * setupViewItem assigns only the ones the row's type uses, so fields for other types stay
     * null. It is also the click and long-click listener for card buttons and text bubbles.
     */
    private class VHMore extends VH implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Minimum voice-bubble width: 40 percent of the screen width, converted from px to dip.
         * updateRightVoiceItem and updateLeftVoiceItem add a duration-based length to it.
         */
        final float miniWidth = DensityUtil.px2dip(mContext, BitmapUtils.mScreenWidth * 0.4F);
        TextView message_user_nameR, chat_message, message_time;
        ImageView contact_avatar, chat_message_picture, msgSendFailStatus, audio_massage,
                audio_massage_unread_tip, productImage;

        View chat_message_picture_rl;
        View audio_massage_bg;

        View diag_lookup;
        TextView systemTipText, audioPlayTime, diag_case, rx_case;

        ProgressBar msgSendStatePb, chat_message_image_send_pb;
        VisualizerView visualizerView;
        CheckBox checkbox;
        // rx|diag
        TextView medicines, diag_name, diag_sex, diag_age;

        TextView physicalDate, physicalOrg;
        View physicalLookup, physicalCardInfo;

        View freeInquiryContentView;

        View productLayout;
        TextView productName;

        private VHMore() {
        }

        /*
         * set fill view item reference.
         */
        @Override
        public void setupViewItem(View convertView, int position) {
            // Types 10 and 16 share the left diagnosis setup. Type 11 and any unknown type set up
            // nothing, and fillViewItem returns early for type 11.
            int msg_type = getItemViewType(position);
            switch (msg_type) {
                case 0:
                    setupTipView(convertView);
                    break;
                case 1:
                    setupRightTmpRx(convertView);
                    break;
                case 2:
                    setupRightTextView(convertView);
                    break;
                // 自己发送的图片消息
                case 3:
                    setupRightImgView(convertView);
                    break;
                // 自己发送的语音消息
                case 4:
                    setupRightVoiceView(convertView);
                    break;
                case 5:
                    setupRightTmpDiag(convertView);
                    break;
                case 6:
                    setupLeftTmpRx(convertView);
                    break;
                case 7:// 聊天文本信息
                    setupLeftTextView(convertView);
                    break;
                case 8:// 聊天图片信息
                    setupLeftImgView(convertView);
                    break;
                case 9:// 接收语音信息
                    setupLeftVoiceView(convertView);
                    break;
                case 16:
                case 10:// 接收诊断信息
                    setupLeftTmpDiag(convertView);
                    break;
                case 12:
                    setupDateView(convertView);
                    break;
                case 13:
                    setupLeftTemplatePhysical(convertView);
                    break;
                case 14:
                    setupRightTemplatePhysical(convertView);
                    break;
                case 15:
                    setupRightFreeInquiryView(convertView);
                    break;
                case 17:
                    setupRightTmpConsultSummary(convertView);
                    break;
                case 18:
                    setupRightTmpBooking(convertView);
                    break;
                case 19:
                    setupRightTmpTransferWaitConfirm(convertView);
                    break;
                case 20:
                    setupRightTmpTransferChatHistory(convertView);
                    break;
                case 21:
                    setupRightFollowupFollowupView(convertView);
                    break;
                case 22:
                    setupRightFollowupWhiteView(convertView);
                    break;
                case 23:
                    setupLeftFollowupWhiteView(convertView);
                    break;
                case 24:
                    setupLeftProductDetailsView(convertView);
                
                default:
                    break;
            }
        }

        private void setupTipView(View view) {
            systemTipText = (TextView) view.findViewById(R.id.chatting_msg_item_sys_tip);
            // Removing the movement method makes the system tip text plain, with no link handling
            // or scrolling.
            systemTipText.setMovementMethod(null);
        }

        private void setupDateView(View view) {
            message_time = (TextView) view.findViewById(R.id.chat_message_item_image_sendtime_tv);
        }

        private void setupRightImgView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_right_image_checkbox);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            chat_message_picture = (ImageView) view
                    .findViewById(R.id.chat_message_content_right_image);
            chat_message_picture_rl = view.findViewById(R.id.chat_message_content_right_image_rl);
            chat_message_image_send_pb = (ProgressBar) view
                    .findViewById(R.id.chat_message_right_image_send_pb);
            msgSendFailStatus = (ImageView) view.findViewById(R.id.chat_message_right_send_fail_iv);
        }

        private void setupRightTextView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            chat_message = (TextView) view.findViewById(R.id.chat_message_content_right_tv);
            // A long press on the text bubble reaches onLongClick, which reads the ItemTag placed
            // by setViewTag to open the options menu.
            chat_message.setOnLongClickListener(this);
            chat_message.setMaxWidth(mMaxItemWidth);
            ViewCompat.setElevation(chat_message, 2);

            // In selection mode, link detection is turned off and the movement method is removed,
            // so tapping a URL in the bubble does nothing.
            if (mIsEditMode) {
                chat_message.setAutoLinkMask(0);
                chat_message.setMovementMethod(null);
            }

            msgSendFailStatus = (ImageView) view.findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = (ProgressBar) view.findViewById(R.id.chat_message_right_send_pb);
        }

        private void setupRightVoiceView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_right_audio_checkbox);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            audio_massage_bg = view.findViewById(R.id.chat_message_audio_right_ll);
            // The elevation gives the voice bubble a shadow; the text bubbles use 2.
            ViewCompat.setElevation(audio_massage_bg, 5);

            audio_massage = (ImageView) view.findViewById(R.id.chat_message_audio_right_iv);
            visualizerView = (VisualizerView) view.findViewById(R.id.rightVisualizer);
            audioPlayTime = (TextView) view.findViewById(R.id.chat_message_audio_playtime_right_tv);
            msgSendFailStatus = (ImageView) view.findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = (ProgressBar) view.findViewById(R.id.chat_message_right_send_pb);
        }

        private void setupLeftImgView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_left_checkbox);
            message_user_nameR = (TextView) view.findViewById(R.id.chat_message_user_name);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_left_iv);
            chat_message_picture_rl = view
                    .findViewById(R.id.chat_message_content_left_picture_msg_rl);
            chat_message_picture = (ImageView) view
                    .findViewById(R.id.chat_message_content_left_picture_msg_iv);
            chat_message_image_send_pb = (ProgressBar) view
                    .findViewById(R.id.chat_message_content_left_picture_msg_loading_pb);
        }

        // 聊天文本信息对应的View
        private void setupLeftTextView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_left_checkbox);
            message_user_nameR = (TextView) view.findViewById(R.id.chat_message_user_name_left_tv);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_left_iv);
            chat_message = (TextView) view.findViewById(R.id.chat_message_content_left_tv);
            chat_message.setOnLongClickListener(this);
            ViewCompat.setElevation(chat_message, 2);

            if (mIsEditMode) {
                chat_message.setAutoLinkMask(0);
                chat_message.setMovementMethod(null);
            }
        }

        // 接收语音消息对应的View
        private void setupLeftVoiceView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_left_checkbox);
            message_user_nameR = (TextView) view.findViewById(R.id.chat_message_user_name);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_left_iv);
            audio_massage_bg = view.findViewById(R.id.chat_message_audio_left_ll);
            ViewCompat.setElevation(audio_massage_bg, 5);

            audio_massage = (ImageView) view.findViewById(R.id.voicePlay);
            visualizerView = (VisualizerView) view.findViewById(R.id.leftVisualizer);
            audio_massage_unread_tip = (ImageView) view
                    .findViewById(R.id.chat_message_audio_unread_tip_left_iv);
            audioPlayTime = (TextView) view.findViewById(R.id.chat_message_audio_playtime_left_tv);
        }

        // 右开方消息模板-药方信息对应的View
        private void setupRightTmpRx(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_right_audio_checkbox);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            rx_case = (TextView) view.findViewById(R.id.item_right_rx_case);

            msgSendFailStatus = (ImageView) view.findViewById(R.id.chat_message_right_send_fail_iv);
            msgSendStatePb = (ProgressBar) view.findViewById(R.id.chat_message_right_send_pb);

            // 查看开方详情
            diag_lookup = view.findViewById(R.id.right_item_diag_click);
            // Clicks go to onClick under right_item_diag_click. fillRx stores the prescription id
            // in this view's tag for that handler.
            diag_lookup.setOnClickListener(this);
        }

        private void setupRightTmpConsultSummary(View view) {
            this.checkbox = view.findViewById(R.id.chat_message_right_audio_checkbox);
            this.contact_avatar = view.findViewById(R.id.chat_message_user_avatar_right_iv);
            this.rx_case = view.findViewById(R.id.item_right_rx_case);
            this.medicines = view.findViewById(R.id.item_right_medicines);
            this.msgSendFailStatus = view.findViewById(R.id.chat_message_right_send_fail_iv);
            this.msgSendStatePb = view.findViewById(R.id.chat_message_right_send_pb);
            // 查看开方详情
            this.diag_lookup = view.findViewById(R.id.right_item_diag_click);
            this.diag_lookup.setOnClickListener(this);
        }

        private void setupRightTmpBooking(View view) {
            this.checkbox = view.findViewById(R.id.chat_message_right_text_checkbox);
            this.contact_avatar = view.findViewById(R.id.chat_message_user_avatar_right_iv);
            this.rx_case = view.findViewById(R.id.item_right_rx_case);
            this.msgSendFailStatus = view.findViewById(R.id.chat_message_right_send_fail_iv);
            this.msgSendStatePb = view.findViewById(R.id.chat_message_right_send_pb);
            this.diag_lookup = view.findViewById(R.id.right_item_diag_click);
            this.diag_lookup.setOnClickListener(this);
        }

        /**
         * Field names are reused for other widgets: rx_case holds the tip text view and diag_case
         * the status line that fillTransferWaitConfirmCard fills.
         */
        private void setupRightTmpTransferWaitConfirm(View view) {
            this.checkbox = view.findViewById(R.id.chat_message_right_text_checkbox);
            this.contact_avatar = view.findViewById(R.id.chat_message_user_avatar_right_iv);
            this.rx_case = view.findViewById(R.id.right_item_diag_tip);
            this.diag_case = view.findViewById(R.id.item_right_rx_case);
            this.msgSendFailStatus = view.findViewById(R.id.chat_message_right_send_fail_iv);
            this.msgSendStatePb = view.findViewById(R.id.chat_message_right_send_pb);
        }

        /**
         * Reused fields for the history card: diag_name is the patient header, diag_sex and
         * diag_age the first two history previews, and diag_case the show-all button.
         */
        private void setupRightTmpTransferChatHistory(View view) {
            this.checkbox = view.findViewById(R.id.chat_message_left_checkbox);
            this.contact_avatar = view.findViewById(R.id.chat_message_user_avatar_left_iv);
            this.diag_name = view.findViewById(R.id.item_right_rx_case);
            this.rx_case = view.findViewById(R.id.right_item_diag_tip);
            this.msgSendFailStatus = view.findViewById(R.id.chat_message_right_send_fail_iv);
            this.msgSendStatePb = view.findViewById(R.id.chat_message_right_send_pb);

            this.diag_sex = view.findViewById(R.id.tv_right_item_history_1);
            this.diag_age = view.findViewById(R.id.tv_right_item_history_2);
            this.diag_case = view.findViewById(R.id.right_item_history_show_all);
        }

        private void setupRightTmpDiag(View view) {

        }

        private void setupLeftTmpRx(View view) {

        }

        // 接收诊断消息对应的View
        private void setupLeftTmpDiag(View view) {
            // Both the lookup button and the whole info area open the patient's inquiry history,
            // through onClick.
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_left_checkbox);
            message_user_nameR = (TextView) view.findViewById(R.id.chat_message_user_name);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_left_iv);
            diag_name = (TextView) view.findViewById(R.id.left_item_diag_name);
            diag_sex = (TextView) view.findViewById(R.id.left_item_diag_gendar);
            diag_age = (TextView) view.findViewById(R.id.left_item_diag_age);
            diag_case = (TextView) view.findViewById(R.id.left_item_diag_case);
            diag_lookup = view.findViewById(R.id.left_item_diag_click);

            diag_lookup.setOnClickListener(this);
            view.findViewById(R.id.left_item_diag_info_rl).setOnClickListener(this);
        }

        /**
         * The date and organisation views are filled in fillPhysicalTemplate. Both click targets
         * carry the report URL in their tag.
         */
        public void setupLeftTemplatePhysical(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_left_checkbox);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_left_iv);
            physicalDate = (TextView) view.findViewById(R.id.tv_physical_date);
            physicalOrg = (TextView) view.findViewById(R.id.tv_physical_org);
            physicalLookup = view.findViewById(R.id.left_item_physical_click);
            physicalCardInfo = view.findViewById(R.id.left_item_physical_info_rl);
            physicalLookup.setOnClickListener(this);
            physicalCardInfo.setOnClickListener(this);
        }

        public void setupRightTemplatePhysical(View view) {

        }

        /**
         * A tap on the content opens an introduction screen through
         * Navigater.showFreeWelfareRoleIntro in onClick.
         */
        public void setupRightFreeInquiryView(View view) {
            checkbox = (CheckBox) view.findViewById(R.id.chat_message_right_text_checkbox);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            freeInquiryContentView = view.findViewById(R.id.ll_right_free_content);
            freeInquiryContentView.setOnClickListener(this);
        }

        /**
         * The layout's tag receives the product URL in fillLeftTemplateProductDetailsView; onClick
         * opens it only if it starts with "http".
         */
        public void setupLeftProductDetailsView(View view) {
            checkbox = view.findViewById(R.id.chat_message_left_text_checkbox);
            productLayout = view.findViewById(R.id.chat_message_item_left_product_layout);
            productImage = view.findViewById(R.id.chat_message_item_left_product_img);
            productName = view.findViewById(R.id.chat_message_item_left_product_text);
            productLayout.setOnClickListener(this);
        }

        // 随访卡片-右边
        private void setupRightFollowupFollowupView(View view) {
            // No click listener is set here; the follow-up fill methods attach one at bind time
            // because it needs the parsed card data.
            diag_name = (TextView) view.findViewById(R.id.item_right_rx_case);
            medicines = (TextView) view.findViewById(R.id.item_right_medicines);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            diag_lookup = view.findViewById(R.id.right_item_diag_click);
        }

        // 量表卡片-右边
        private void setupRightFollowupWhiteView(View view) {
            diag_name = (TextView) view.findViewById(R.id.item_right_rx_case);
            chat_message_picture = (ImageView) view.findViewById(R.id.chat_message_picture);
            medicines = (TextView) view.findViewById(R.id.item_right_medicines);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_right_iv);
            diag_lookup = view.findViewById(R.id.right_item_diag_click);
        }

        // 量表卡片-左边
        private void setupLeftFollowupWhiteView(View view) {
            diag_name = (TextView) view.findViewById(R.id.item_right_rx_case);
            contact_avatar = (ImageView) view.findViewById(R.id.chat_message_user_avatar_left_iv);
            chat_message_picture = (ImageView) view.findViewById(R.id.chat_message_picture);
            medicines = (TextView) view.findViewById(R.id.item_right_medicines);
            diag_lookup = view.findViewById(R.id.right_item_diag_click);
        }

        /**
         * 更新图片消息UI
         *
         * @param msg
         */
        private void updateImageItem(TbChatMessages msg) {

            // The spinner shows only for a non-smiley image whose state is 2. Example:
            // smilyMsgResId 5 hides it; smilyMsgResId -1 with state 4 also hides it.
            boolean sendPbVisible = true;
            if (-1 != msg.smilyMsgResId) {// 表情显示
                sendPbVisible = false;
            } else {
                if (msg.state != 2) {// 图片正在发送中转圈，否则不转圈
                    sendPbVisible = false;
                }
            }

            if (sendPbVisible) {
                chat_message_image_send_pb.setVisibility(View.VISIBLE);
            } else {
                chat_message_image_send_pb.setVisibility(View.GONE);
            }

        }

        private void updateRightVoiceItem(TbChatMessages msg) {
            // Width grows with duration: CommonUtil.getVoiceLayoutWith maps the screen width, the
            // duration and a ceiling of 60 to a length in px, which is converted to dip and added
            // to miniWidth.
            float length = CommonUtil.getVoiceLayoutWith(BitmapUtils.mScreenWidth, msg.duration,
                    60.0F);
            float currentWidth = miniWidth + DensityUtil.px2dip(mContext, length);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) audio_massage_bg
                    .getLayoutParams();
            params1.width = (int) currentWidth;
            audio_massage_bg.setLayoutParams(params1);
            // Passing a null view still reconnects a running upload's listener to this message, so
            // upload callbacks keep updating the row.
            updateUpLoadProgress(msg, null);
        }

        private void updateLeftVoiceItem(TbChatMessages msg) {

            // The unread tip view shows unless attachmentState is 10, which downloadAudioAndPlay
            // and the playback onStart set.
            if (msg.attachmentState != 10) {
                audio_massage_unread_tip.setVisibility(View.VISIBLE);
            } else {
                audio_massage_unread_tip.setVisibility(View.GONE);
            }
            float length = CommonUtil.getVoiceLayoutWith(BitmapUtils.mScreenWidth, msg.duration,
                    60.0F);
            float currentWidth = miniWidth + DensityUtil.px2dip(mContext, length);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audio_massage_bg.getLayoutParams();
            params.width = (int) currentWidth;
            audio_massage_bg.setLayoutParams(params);
            // Stores this row's icon on the message, so the left-side click and the auto-play in
            // onStop can animate the right view later.
            msg.audioAnimation = audio_massage;
        }

        /**
         * 更新下载文件进度条状态
         *
         * @param msg : 消息
         * @param imageView ：进度条对象
         */
        private void updateDownLoadProgress(final TbChatMessages msg, View imageView) {
            // Reconnects a running download to this row and its progress bar. It re-points the
            // listener only if the listener already has a message, then shows the stored progress.
            if (msg.downLoadProgressListener == null) {
                EntityDownLoad entity = DownLoadManager.getInstance().getDownLoad(msg.msgid);
                if (entity != null) {
                    msg.downLoadProgressListener = entity.mDownLoadListener;
                }
            }
            if (msg.downLoadProgressListener != null) {
                ChatFileDownLoadProgress pg = ((ChatFileDownLoadProgress) msg.downLoadProgressListener);
                pg.setprogressView(imageView);
                TbChatMessages downLoadMsg = pg.getMsg();
                if (downLoadMsg != null) {
                    // Pointing the listener at the current message object lets progress callbacks
                    // update the object the list shows.
                    pg.setMsg(msg);
                    if (imageView != null) {
                        ((ProgressBar) imageView).setProgress(msg.progress);
                    }
                }
            }

        }

        /**
         * Unlike the download path, the message is set only when the listener has none, so an
         * upload keeps writing to the first object attached to it.
         */
        private void updateUpLoadProgress(TbChatMessages msg, View microBlog_loading) {
            if (msg.upLoadProgressListener == null) {
                EntityUpLoad entity = UpLoadManager.getInstance().get(msg.msgid);
                if (entity != null) {
                    msg.upLoadProgressListener = entity.mJssUpLoadListener;
                }
            }
            if (msg.upLoadProgressListener != null) {
                ChatFileUpLoadListener listener = (ChatFileUpLoadListener) msg.upLoadProgressListener;
                listener.setProgressView(microBlog_loading);
                if (listener.getMessage() == null) {
                    listener.setMessage(msg);
                }
                if (microBlog_loading != null) {
                    ((ProgressBar) microBlog_loading).setProgress(msg.progress);
                }
            }

        }

        /**
         * Null checks are needed because only some layouts contain these widgets.
         */
        private void sendPbShow(boolean show) {
            if (msgSendStatePb != null) {
                msgSendStatePb.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        private void sendFailShow(boolean show) {
            if (msgSendFailStatus != null) {
                msgSendFailStatus.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        private void imgSendPbShow(boolean show) {
            if (chat_message_image_send_pb != null) {
                chat_message_image_send_pb.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Only text (2), image (3) and right voice (4) rows show send status. States 2 and 6 show
         * the spinner, state 4 the failure icon, and states 3, 5 and any other value show neither.
         * Example: text with state 4 hides the spinner and shows the failure icon.
         */
        private void updateRightStatus(TbChatMessages msg) {
            boolean showPb = true;
            if (3 != msg.msgType
                    && 2 != msg.msgType
                    && 4 != msg.msgType) {
                return;
            }
            switch (msg.state) {
                case 2:// 发送中
                case 6:
                    // Images use their own spinner over the picture. The send spinner is then
                    // switched on as well, for every type in this branch.
                    if (3 == msg.msgType) {
                        imgSendPbShow(showPb);
                    } else {
                        sendPbShow(showPb);
                        imgSendPbShow(false);
                    }
                    sendPbShow(showPb);
                    sendFailShow(false);
                    break;
                case 3:
                case 5:
                    sendPbShow(false);
                    sendFailShow(false);
                    imgSendPbShow(false);
                    break;
                case 4:// 发送失败
                    sendFailShow(true);
                    sendPbShow(false);
                    imgSendPbShow(false);
                    break;

                default:
                    sendPbShow(false);
                    sendFailShow(false);
                    imgSendPbShow(false);
                    break;
            }
        }

        /**
         * Type-specific layout updates come first, then every bound chat row gets its send status
         * and its avatar.
         */
        private void updateViewItem(TbChatMessages msg) {
            switch (msg.msgType) {
                case 3:
                case 8:
                    updateImageItem(msg);
                    break;
                case 4:
                    updateRightVoiceItem(msg);
                    break;
                case 9:
                    updateLeftVoiceItem(msg);
                    break;
            }

            updateRightStatus(msg);
            setAvatar(msg, contact_avatar, msg.from2);
        }

        @SuppressLint("NewApi")
        @Override
        public void fillViewItem(Object obj, final int position) {
            // When mIsChatClose is set, the row keeps whatever it showed before.
            if (!mIsChatClose) {
                final TbChatMessages msg = (TbChatMessages) mItems.get(position);

                // Any exception while binding is logged with the message's text, and the row is
                // left partly filled instead of crashing the list.
                try {
                    // A tip view exists only on system-row holders, so only those rows with tipMsg
                    // text end here.
                    if (!TextUtils.isEmpty(msg.tipMsg) && systemTipText != null) {
                        systemTipText.setText(msg.tipMsg);
                        return;
                    }

                    // Types 0 and 11 have nothing more to bind. Date rows (type 12) show only
                    // showDatetime and skip the avatar, status and checkbox steps.
                    switch (msg.msgType) {
                        case 0:
                        case 11:// 最近消息
                            return;
                        case 12:
                            message_time.setText(msg.showDatetime);
                            return;
                        default:
                            break;
                    }
                    // Status and avatar are applied before the content fill.
                    updateViewItem(msg);
                    switch (msg.msgType) {
                        case 7:// 文本消息
                        case 2:
                            fillTextMsg(msg, position);
                            break;
                        case 3:// 右边图片消息
                            fillImageMsg(false, msg, position);
                            break;
                        case 8:// 左边图片消息
                            fillImageMsg(true, msg, position);
                            break;
                        case 9:// 左边语音消息
                            fillVoiceMsg(true, msg, position);
                            break;
                        case 4:
                            fillVoiceMsg(false, msg, position);
                            break;
                        case 1:
                        case 6:
                            fillRx(msg, position);
                            break;
                        case 5:
                        case 10:
                        case 16:
                            fillDiag(msg, position);
                            break;
                        case 13:
                        case 14:
                            fillPhysicalTemplate(msg);
                            break;
                        case 15:
                            fillFreeInquiryTemplateView(msg);
                            break;
                        case 17:
                            fillConsultSummary(msg);
                            break;
                        case 18:
                            fillBookingCard(msg);
                            break;
                        case 19:
                            fillTransferWaitConfirmCard(msg);
                            break;
                        case 20:
                            fillTransferChatHistoryCard(msg);
                            break;
                        case 21:
                            fillRightFollowupFollowupView(msg);
                            break;
                        case 22:
                            fillRightFollowupWhiteView(msg);
                            break;
                        case 23:
                            fillLeftFollowupWhiteView(msg);
                            break;
                        case 24:
                            fillLeftTemplateProductDetailsView(msg);
                        default:
                            break;
                    }

                    // 显示或隐藏对方姓名
                    if (8 == msg.msgType
                            || 7 == msg.msgType
                            || 9 == msg.msgType) {
                        // Names show only when mGid is non-null (even when empty) and
                        // setShowName(true) was called; otherwise they are hidden so a recycled
                        // row does not keep an old name.
                        if (mGid != null && mShowName) {
                            message_user_nameR.setVisibility(View.VISIBLE);
                            message_user_nameR.setText(
                                    AppConfig.getInst().getContactRealName(msg.from2));
                        } else {
                            message_user_nameR.setVisibility(View.GONE);
                        }
                    }

                    // 非编辑模式
                    if (!mIsEditMode) {
                        // Outside selection mode, the failure icon retries the send when the
                        // network is available and shows a toast otherwise. The return skips the
                        // checkbox binding below.
                        if (msgSendFailStatus != null) {
                            msgSendFailStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (!CommonUtil.isNetworkAvailable()) {
                                        if (mContext != null) {
                                            ToastUtils.show(mContext, R.string.ddtl_NETWORK_ERROR_TIPS_MSG);
                                        }
                                    } else {
                                        resentMessage(msg, position);
                                    }
                                }
                            });
                        }
                        return;
                    }
                    // In selection mode the checkbox shows the message's checked flag.
                    checkbox.setVisibility(View.VISIBLE);
                    checkbox.setChecked(msg.checked);
                    // The tag carries the message, so the click writes checked to the right object
                    // even after the view is recycled.
                    checkbox.setTag(msg);
                    checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TbChatMessages checkedMsg = (TbChatMessages) v.getTag();
                            checkedMsg.checked = ((CheckBox) v).isChecked();
                        }
                    });

                } catch (Exception e) {
                    LogUtils.e("ChattingMessageAdapter", "--ChattingMessageAdapter--fillViewItem--e:" + e.toString());
                    LogUtils.e("ChattingMessageAdapter", "--ChattingMessageAdapter--fillViewItem--item:" + msg.toString());
                }
            }
        }

        /**
         * 填充图片消息
         *
         * @param left
         * @param msg
         * @param position
         */
        @SuppressLint({"NewApi", "DefaultLocale"})
        private void fillImageMsg(final boolean left, final TbChatMessages msg, final int position) {

            // The size is reset to wrap_content on every bind because a recycled view may still
            // have the previous image's fixed size.
            RelativeLayout.LayoutParams qrParams = (RelativeLayout.LayoutParams) chat_message_picture
                    .getLayoutParams();
            qrParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            qrParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            chat_message_picture.setLayoutParams(qrParams);

            //  表情显示
            if (-1 != msg.smilyMsgResId) {
                // Smileys are GIF resources shown without a background or a click action;
                // mSmilyLoadedCallback refreshes the list once a resource has loaded.
                APICompatUtil.setBackground(chat_message_picture, null);
                APICompatUtil.setBackground(chat_message_picture_rl, null);
                ImageLoader.getInstance().displayGifImg(chat_message_picture, msg.smilyMsgResId, true, mSmilyLoadedCallback);
                chat_message_picture.setOnClickListener(null);
            } else {
                // Outgoing states 2 and 4 show the local image. Non-GIF images are sized from
                // thumbnail dimensions until imgBit exists, then from the display dimensions, and
                // they start no network load.
                if (msg.state == 2 || msg.state == 4) {
                    String imgUrl = msg.url;
                    if (!TextUtils.isEmpty(imgUrl) && CoreCommonUtils.isGifImg(imgUrl)) {// GIF
                        //图片
                        chat_message_picture.setImageBitmap(null);
                        APICompatUtil.setBackground(chat_message_picture, null);
                        ImageLoader.getInstance().displayGifImg(chat_message_picture, msg, true, mImageLoadedCallback);
                    } else {
                        // Example: with no decoded bitmap yet and a 200 x 150 thumbnail, the view
                        // is 200 x 150 and has no background.
                        if (msg.imgBit == null) {
                            qrParams.width = msg.thumbnailWidth;
                            qrParams.height = msg.thumbnailHeight;
                        } else {
                            qrParams.width = msg.showWidth;
                            qrParams.height = msg.showHeight;
                        }
                        chat_message_picture.setLayoutParams(qrParams);
                        if (msg.imgBit != null) {
                            Drawable drawable = new BitmapDrawable(
                                    mContext.getResources(),
                                    msg.imgBit);
                            APICompatUtil.setBackground(chat_message_picture, drawable);
                        } else {
                            APICompatUtil.setBackground(chat_message_picture, null);
                        }
                    }


                } else {
                    String imgUrl = msg.url;
                    // With no url, the background, click listener and view tag are cleared and
                    // binding stops.
                    if (TextUtils.isEmpty(imgUrl)) {
                        APICompatUtil.setBackground(chat_message_picture, null);
                        chat_message_picture.setOnClickListener(null);
                        chat_message_picture.setTag(null);
                        return;
                    }
                    if (CoreCommonUtils.isGifImg(imgUrl)) {// GIF
                        //图片
                        chat_message_picture.setImageBitmap(null);
                        APICompatUtil.setBackground(chat_message_picture, null);
                        ImageLoader.getInstance().displayGifImg(chat_message_picture, msg, true, mImageLoadedCallback);
                    } else {
                        setImage(qrParams,msg,left);

                    }

                }

                // Preview clicks are only attached outside selection mode. The handler reads the
                // ItemTag that setViewTag places at the end of this method.
                if (!mIsEditMode) {
                    chat_message_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // gid comes from the tagged message when msg.gid is not empty. GIF
                            // URLs open the GIF preview; others open the image preview with
                            // msg.sid.
                            ItemTag itemTag = (ItemTag) view.getTag();
                            String uid = null;
                            String gid = null;
                            if (left) {
                                if (TextUtils.isEmpty(msg.gid)) {
                                    uid = itemTag.msg.from2;
                                } else {
                                    gid = itemTag.msg.gid;
                                }
                            } else {
                                if (TextUtils.isEmpty(msg.gid)) {
                                    uid = itemTag.msg.to2;
                                } else {
                                    gid = itemTag.msg.gid;
                                }
                            }
                            // 预览
                            if (CoreCommonUtils.isGifImg(msg.url)) {
                                UIHelper.showGifPreView(mContext, msg);
                            }else{
                                UIHelper.showActivityImagePreview(mContext, msg, msg.sid, gid);
                            }
                        }
                    });
                }
            }

            // Selection mode turns clicks off, so a listener attached earlier to a recycled view
            // cannot open a preview.
            if (mIsEditMode) {
                chat_message_picture.setClickable(false);
            }
            // No long-click is bound on pictures, because isBindLongClick is false.
            setViewTag(position, msg, false, chat_message_picture, chat_message_picture_rl);

        }

        private void showImgPreView(final TbChatMessages msg,String uid,String gid,View arg0){
            // Needs mMaskImage set through setMaskImage, or the first call on it throws.
            Bitmap bit = CommonUtil.loadMsgBit(msg);
            Drawable drawable = new BitmapDrawable(mContext.getResources(),bit);
            mMaskImage.setImageDrawable(drawable);
            mMaskImage.setX(0);
            mMaskImage.setY(0);
            mMaskImage.getLayoutParams().width = BitmapUtils.mScreenWidth;
            mMaskImage.getLayoutParams().height = BitmapUtils.mScreenHeight;

            // 计算放大缩放比例
            int startWidth = arg0.getWidth();
            // Example: a 270 x 480 thumbnail on a 1080 x 1920 screen gives scale factors of 4 and
            // 4, so the mask starts at scale 0.25 and grows back to 1.
            int startHeight = arg0.getHeight();
            int endWidth = BitmapUtils.mScreenWidth;
            int endHeight = BitmapUtils.mScreenHeight;

            int[] location = new int[2];
            mMaskImage.getLocationOnScreen(location);
            int fX = location[0];
            int fY = location[1];

            float toScaleX = endWidth*1.0f/startWidth;
            float toScaleY = endHeight*1.0f/startHeight;

            // Coordinates on a small scale X axis, Y axis coordinates moved to the top left corner
            arg0.getLocationOnScreen(location);
            // The offsets are relative to the mask's own screen position, so the shrunken mask
            // starts exactly over the tapped thumbnail.
            int tX = location[0] - fX;
            int tY = location[1] - fY;

            // The pivot at the top-left corner keeps scaling anchored to the translated corner
            // instead of the centre.
            mMaskImage.setPivotX(0);
            mMaskImage.setPivotY(0);
            mMaskImage.setTranslationX(tX);
            mMaskImage.setTranslationY(tY);
            mMaskImage.setScaleX(1/toScaleX);
            mMaskImage.setScaleY(1/toScaleY);
            mMaskImage.setVisibility(View.VISIBLE);

            final String fuid = uid;
            final String fgid = gid;
            // When the 300 ms grow finishes, the mask hides and the real preview activity opens
            // with fuid and fgid.
            ViewPropertyAnimator animate = mMaskImage.animate();
            animate.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mMaskImage.setVisibility(View.GONE);
                    UIHelper.showActivityImagePreview(mContext, msg, fuid, fgid);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animate.setDuration(300).scaleX(1f).scaleY(1f).alpha(1f).translationX(0).translationY(0);
            animate.start();

            // Records the image view of each visible image row by msgid, for callers of
            // getVisibleImages.
            if(mUiUtilMsgList != null) {
                int first = mUiUtilMsgList.getPanelView().getListView().getFirstVisiblePosition();
                int end = mUiUtilMsgList.getPanelView().getListView().getLastVisiblePosition() + 1;
                mVisibleImages.clear();
                // i - first turns an adapter position into the child index, because ListView
                // children cover only the visible rows.
                for (int i = first; i < end; i++) {
                    TbChatMessages chatMsg = (TbChatMessages) mItems.get(i);
                    if (chatMsg.msgType == 8) {// 左边图片
                        View child = mUiUtilMsgList.getPanelView().getListView().getChildAt(i - first);
                        ImageView iv = child.findViewById(R.id.chat_message_content_left_picture_msg_iv);
                        mVisibleImages.put(chatMsg.msgid,iv);
                    } else if (chatMsg.msgType == 3) {// 右边图片
                        View child = mUiUtilMsgList.getPanelView().getListView().getChildAt(i - first);
                        ImageView iv = child.findViewById(R.id.chat_message_content_right_image);
                        mVisibleImages.put(chatMsg.msgid,iv);
                    }
                }
            }
        }
        /**
         * Sizes the picture as fillImageMsg does. With no bitmap yet, it shows a dark placeholder
         * and asks MessageImageUtil.loadUrlImage to fetch the image, passing the adapter and the
         * spinner.
         */
        private void setImage(RelativeLayout.LayoutParams qrParams,TbChatMessages msg,boolean left){
           if (msg.imgBit == null) {
                qrParams.width = msg.thumbnailWidth;
                qrParams.height = msg.thumbnailHeight;
            } else {
                qrParams.width = msg.showWidth;
                qrParams.height = msg.showHeight;
            }
            chat_message_picture.setLayoutParams(qrParams);
            if (msg.imgBit != null) {
                Drawable drawable = new BitmapDrawable(
                        mContext.getResources(),
                        msg.imgBit);
                APICompatUtil.setBackground(chat_message_picture, drawable);
            } else {
                chat_message_picture
                        .setBackgroundResource(R.color.colorMediumBlack);
                MessageImageUtil.loadUrlImage(
                        mContext, ChattingMessageAdapter.this,
                        chat_message_image_send_pb, msg);
            }
        }

        /**
         * 填充文本消息对应内容
         *
         * @param msg
         * @param position
         */
        private void fillTextMsg(TbChatMessages msg, int position) {
            // Skips re-binding when the view's tag already matches this msgid and position, which
            // avoids re-scanning links on every refresh. In selection mode setViewTag sets no tag,
            // so the text is set on every bind.
            ItemTag itemTag = (ItemTag) chat_message.getTag();
            if (itemTag == null || !itemTag.msg.msgid.equals(msg.msgid) || itemTag.index != position) {
                chat_message.setText(msg.smileyMsg);
                setViewTag(position, msg, true, chat_message);
                // Runs after setText because it works on the text already in the view.
                TextViewURLHandler.handleTextViewURL(mContext, chat_message);
            }
        }

        /**
         * 填充语音消息对应的对象
         *
         * @param left
         * @param msg
         * @param position
         */
        private void fillVoiceMsg(final boolean left, final TbChatMessages msg, final int position) {
            // Example: a duration of 12 shows as 12".
            audioPlayTime.setText(msg.duration + "\"");
            visualizerView.setLeft(left);
            // Draws the placeholder waveform generated in checkAndFormatMsg.
            visualizerView.initVisualizeFFT(msg.mFFtData);
            // Restores the playing animation on the playing row only, since rows are rebound on
            // every refresh.
            initPlayRecordingAudioAnimation(audio_massage, left, position);

            if (!mIsEditMode) {
                // A tap clears the previous play flag, records this row's position for auto-play,
                // and plays with the left row's stored icon or the right row's icon.
                audio_massage_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurrAnimAudioPlayingView != null) {
                            updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                        }

                        // The ItemTag comes from setViewTag at the end of this method; its index
                        // becomes mCurrPlayAudioMsgPos.
                        ItemTag itemTag = (ItemTag) v.getTag();
                        mCurrPlayAudioMsgPos = itemTag.index;
                        audio_massage.setTag(itemTag);
                        if (left) {
                            audioMessagePlay(msg.audioAnimation, msg, false);
                        } else {
                            audioMessagePlay(audio_massage, msg, false);
                        }
                    }
                });
            }
            setViewTag(position, msg, true, audio_massage_bg);
        }

        private void fillRx(TbChatMessages msg, int position) {

            if (!TextUtils.isEmpty(msg.diag_case)) {
                rx_case.setText(msg.diag_case);
            }
            // The prescription id in the tag is what onClick parses for this card.
            diag_lookup.setTag(msg.rx_id);
        }

        private void fillConsultSummary(TbChatMessages msg) {
            if (!TextUtils.isEmpty(msg.diag_case)) {
                rx_case.setText(msg.diag_case);
            }
            // content must be a JSON array of strings. Example: ["A","B"] gives 用药建议(共2种药品) :
            // A、B。. Malformed JSON throws, and fillViewItem logs it.
            List<String> rpList = new Gson().fromJson(msg.content, new TypeToken<List<String>>() {
            }.getType());
            if (rpList != null && !rpList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append("用药建议(共").append(rpList.size()).append("种药品) : ");
                for (int i = 0; i < rpList.size(); i++) {
                    sb.append(rpList.get(i));
                    sb.append(i == rpList.size() - 1 ? "。" : "、");
                }
                medicines.setText(sb.toString());
            }
            diag_lookup.setTag(msg.rx_id);
        }

        private void fillBookingCard(TbChatMessages msg) {
            if (!TextUtils.isEmpty(msg.content)) {
                rx_case.setText(msg.content);
            }
            // Stores a URL in the tag; onClick opens any tag starting with "http" as a web page
            // before trying to read it as a number.
            diag_lookup.setTag(msg.medicalRecordsUrl);//bookingUrl存在medicalRecordsUrl中
        }

        private void fillTransferWaitConfirmCard(TbChatMessages msg) {
            // One template id sets the status to waiting for patient confirmation, another to
            // declined; any other id leaves the text as it was.
            if ("00010020".equals(msg.templateId)) {
                diag_case.setText("转诊状态：待患者确认");
            } else if ("00010011".equals(msg.templateId)) {
                diag_case.setText("转诊状态：患者已拒绝");
            }
            if (!TextUtils.isEmpty(msg.content)) {
                // The content is placed inside a coloured font tag and parsed with Html.fromHtml,
                // so markup inside the content is also interpreted.
                String htmlText = "根据您的病情，医生将为您转诊至："
                        + "<font color=\"#549AE2\">"
                        + msg.content
                        + "</font>"
                        + "，待您确认后我们将为您转诊。";
                rx_case.setText(Html.fromHtml(htmlText));
            }
        }

        @SuppressLint("SetTextI18n")
        private void fillTransferChatHistoryCard(final TbChatMessages msg) {
            // Header format is name | sex | age, with diag_sex 1 shown as 男 and any other value as
            // 女.
            diag_name.setText(msg.diag_name
                    + " | "
                    + (1 == msg.diag_sex ? "男" : "女")
                    + " | "
                    + msg.diag_age);
            rx_case.setText(msg.medicalRecordsUrl);
            // content is a JSON list of ChattingHistoryEntity. At most the first two entries are
            // previewed, and the full JSON is handed to ChattingHistoryDialog.
            final List<ChattingHistoryEntity> historyList = new Gson().fromJson(msg.content, new TypeToken<List<ChattingHistoryEntity>>() {
            }.getType());
            String content;
            String sender;
            if (historyList != null && historyList.size() >= 1) {

                final ChattingHistoryEntity history0 = historyList.get(0);
                // The sender label is 医生 when from.app equals the doctor-app identifier in the
                // code, otherwise 患者. Image and voice bodies show 图片 and 语音 placeholders instead
                // of their content.
                sender = "jd.doctor".equals(history0.from.app) ? "医生：" : "患者：";
                if ("image".equals(history0.body.type)) {
                    content = "[图片]";
                } else if ("voice".equals(history0.body.type)) {
                    content = "[语音]";
                } else {
                    content = history0.body.content;
                }
                diag_sex.setVisibility(View.VISIBLE);
                diag_sex.setText(sender+content);
                if (historyList.size() >= 2) {
                    ChattingHistoryEntity history1 = historyList.get(1);
                    sender = "jd.doctor".equals(history1.from.app) ? "医生：" : "患者：";
                    if ("image".equals(history1.body.type)) {
                        content = "[图片]";
                    } else if ("voice".equals(history1.body.type)) {
                        content = "[语音]";
                    } else {
                        content = history1.body.content;
                    }
                    diag_age.setVisibility(View.VISIBLE);
                    diag_age.setText(sender+content);
                } else {
                    diag_age.setVisibility(View.GONE);
                }
                // Opening the dialog casts mContext to AppCompatActivity to get the support
                // FragmentManager.
                diag_case.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChattingHistoryDialog.newInstance(msg.content).show(((AppCompatActivity) mContext).getSupportFragmentManager(), ChattingHistoryDialog.class.getSimpleName());
                    }
                });
            } else {
                diag_sex.setVisibility(View.GONE);
                diag_age.setVisibility(View.GONE);
            }
        }

        private void fillDiag(TbChatMessages msg, int position) {
            if (!TextUtils.isEmpty(msg.diag_name)) {
                diag_name.setText(msg.diag_name);
            }
            // The age comes from inquiryDetail, not from the message.
            diag_age.setText(getAgeString());
            if (1 == msg.diag_sex) {
                diag_sex.setText(R.string.ddtl_male);
            } else if (2 == msg.diag_sex) {
                diag_sex.setText(R.string.ddtl_female);
            }
            if (!TextUtils.isEmpty(msg.diag_case)) {
                diag_case.setText(msg.diag_case);
            }
        }

        private void fillPhysicalTemplate(TbChatMessages msg) {
            // Empty date or organisation values show "-" inside the formatted string resources.
            physicalDate.setText(mContext.getString(R.string.ddtl_physical_date_template, TextUtils.isEmpty(msg.physicalDate) ? "-" : msg.physicalDate));
            physicalOrg.setText(mContext.getString(R.string.ddtl_physical_org_template, TextUtils.isEmpty(msg.physicalOrg) ? "-" : msg.physicalOrg));
            // Both click targets carry the report URL, which onClick opens in a fixed-title web
            // view.
            physicalLookup.setTag(msg.medicalRecordsUrl);//physicalUrl存在medicalRecordsUrl中
            physicalCardInfo.setTag(msg.medicalRecordsUrl);//physicalUrl存在medicalRecordsUrl中
        }

        private void fillFreeInquiryTemplateView(TbChatMessages msg) {
        }

        // 随访卡片-右边
        private void fillRightFollowupFollowupView(final TbChatMessages msg) {
            // customJsonData is parsed into a FollowupCardBean. The click opens a web page with a
            // fixed title that is built from taskGroupId.
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);

            diag_name.setText(bean.title);
            medicines.setText(bean.subtitle);
            diag_lookup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigater.goToWebViewActivityWithFixedTitle(diag_lookup.getContext(),
                            "https://app.followup.example/app/follow_up_patient_detail/" + bean.taskGroupId,
                            "随访计划");
                }
            });
        }

        // 量表卡片-右边
        private void fillRightFollowupWhiteView(final TbChatMessages msg) {

            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);

            // The icon depends on the template id or itemType, as mapTemplateIdToFollowupIcon
            // decides.
            chat_message_picture.setImageResource(mapTemplateIdToFollowupIcon(msg.templateId, bean.itemType));
            diag_name.setText(bean.title);
            // An empty subtitle hides the line; otherwise the line is made visible again, in case
            // a recycled view had hidden it.
            if (TextUtils.isEmpty(bean.subtitle)) {
                medicines.setVisibility(View.GONE);
            } else {
                medicines.setVisibility(View.VISIBLE);
                medicines.setText(bean.subtitle);
            }
            diag_lookup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigater.goToWebViewActivityWithFixedTitle(diag_lookup.getContext(),
                            buildFollowupDetailUrl(bean.itemType, msg.patient.getPatientId(), msg.templateId, bean.toolId, bean.ticketId),
                            buildDetailTitle(bean.itemType));
                }
            });
        }

        // 量表卡片-左边
        private void fillLeftFollowupWhiteView(final TbChatMessages msg) {
            final FollowupCardBean bean = mapToFollowupCardBean(msg.customJsonData);

            chat_message_picture.setImageResource(mapTemplateIdToFollowupIcon(msg.templateId, bean.itemType));
            diag_name.setText(bean.title);
            if (TextUtils.isEmpty(bean.subtitle)) {
                medicines.setVisibility(View.GONE);
            } else {
                medicines.setVisibility(View.VISIBLE);
                medicines.setText(bean.subtitle);
            }
            diag_lookup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigater.goToWebViewActivityWithFixedTitle(diag_lookup.getContext(),
                            buildFollowupDetailUrl(bean.itemType, msg.patient.getPatientId(), msg.templateId, bean.toolId, bean.ticketId),
                            buildDetailTitle(bean.itemType));
                }
            });
        }

        /**
         * A new Gson per call. Null or empty JSON makes fromJson return null, and the callers then
         * dereference that result.
         */
        private FollowupCardBean mapToFollowupCardBean(String customJsonData){
            return new Gson().fromJson(customJsonData, FollowupCardBean.class);
        }

        // 根据关联表单模板ID返回右侧图片icon
        private int mapTemplateIdToFollowupIcon(String templateId, int itemType) {
            // Branches are tested in order, each with an OR. Example: itemType 2 combined with the
            // first template id still returns the scale-table icon; itemType 4 with an unknown id
            // falls to the teaching icon.
            if ("00010016".equals(templateId) || 1 == itemType) {
                return R.drawable.ic_imcard_scale_table;
            } else if ("00010017".equals(templateId) || 2 == itemType) {
                return R.drawable.ic_imcard_inquire_table;
            } else {
                return R.drawable.ic_imcard_doctor_teach;
            }
        }

        // 根据业务类型构建详情标题
        private String buildDetailTitle(int itemType) {
            // Returns an empty title for item types other than 1, 2, 3 and 5.
            String title = "";
            switch (itemType) {
                case 1:
                    title = "量表详情";
                    break;
                case 2:
                    title = "问诊表详情";
                    break;
                case 3:
                    title = "文章详情";
                    break;
                case 5:
                    title = "随访计划";
                    break;
            }
            return title;
        }

        // 根据业务类型或templateId构造详情URL
        private String buildFollowupDetailUrl(int itemType, long patientId, String templateId, String toolId, String ticketId) {
            // Path choice: one template id selects the result page, otherwise itemType 3 selects
            // the article page and anything else the sheet detail. Example: itemType 1, patientId
            // 42, toolId "t7" and an empty ticketId give /app/sheetDetail?patientId=42&toolId=t7
            // after the base. Values are appended without URL encoding.
            StringBuilder builder = new StringBuilder("https://app.followup.example").append("/app");
            if ("00010019".equals(templateId)) {
                builder.append("/sheetResult");
            } else {
                if (3 == itemType){
                    builder.append("/articalDetail");
                } else {
                    builder.append("/sheetDetail");
                }
            }
            builder.append("?")
                    .append("patientId")
                    .append("=")
                    .append(patientId);
            if (!TextUtils.isEmpty(toolId)) {
                builder.append("&")
                        .append("toolId")
                        .append("=")
                        .append(toolId);
            }
            if (!TextUtils.isEmpty(ticketId)) {
                builder.append("&")
                        .append("ticketId")
                        .append("=")
                        .append(ticketId);
            }
            return builder.toString();
        }

        /**
         * The tag holds the product URL for onClick. The image path goes through
         * JfsImgUtil.getHttpUrl before loading.
         */
        private void fillLeftTemplateProductDetailsView(TbChatMessages msg) {
            productLayout.setTag(msg.medicalRecordsUrl);
            productName.setText(msg.skuName);
            ImageLoader.getInstance().displayImage(productImage, JfsImgUtil.getHttpUrl(msg.mainImagePath));
        }

        /**
         * Outside selection mode, each view gets an ItemTag that is replaced whenever its msgid or
         * position differs from this bind, so long-press and click handlers on recycled views read
         * the current row. In selection mode no tag or long-click is set.
         */
        private void setViewTag(int position, TbChatMessages msg, boolean isBindLongClick, View... views) {
            if (!mIsEditMode) {
                for (View view : views) {
                    ItemTag tag = (ItemTag) view.getTag();
                    if (tag == null || !tag.msg.msgid.equals(msg.msgid) || tag.index != position) {
                        tag = new ItemTag();
                        tag.index = position;
                        tag.msg = msg;
                        view.setTag(tag);
                    }

                    if (isBindLongClick) {
                        view.setOnLongClickListener(this);
                    }
                }
            }
        }

        /**
         * 根据Id判断语音消息是否为右边（自己发送）的消息
         *
         * @param id
         * @return
         */
        protected boolean isCurrentAudioPlayDirection(String id) {
            // Returns whether the first message with this id is a right-side message, refreshing
            // the list when it finds one; false when not found.
            boolean ret = false;

            for (Object obj : mItems) {
                TbChatMessages msg = (TbChatMessages) obj;
                if (msg.msgid != null && msg.msgid.equals(id)) {
                    notifyDataSetChanged();
                    ret = CoreCommonUtils.isRightMsg(msg);
                    break;
                }
            }
            return ret;
        }

        // 长按菜单类型
        private final int LONG_CLICK_TXT = 0;
        private final int LONG_CLICK_VOICE = 1;
        private final int LONG_CLICK_FILE = 2;
        private final int LONG_CLICK_ERR_FILE = 3;
        private final int LONG_CLICK_RED_PACKET = 4;

        @Override
        public boolean onLongClick(View arg0) {
            // An untagged view only triggers a refresh. Returning true consumes the long press in
            // both cases.
            ItemTag tag = (ItemTag) arg0.getTag();
            if (tag != null) {
                showListDialog(arg0, tag.index);
            } else {
                notifyDataSetChanged();
            }

            return true;
        }

        private void showListDialog(final View v, final int index) {
            // A stale index, for example after a deletion, only refreshes the list.
            if (index >= mItems.size()) {
                notifyDataSetChanged();
                return;
            }

            final TbChatMessages message = (TbChatMessages) mItems.get(index);
            String strs[] = null;
            int hight = -1;
            // Menu choice: with an empty name, a text message with a picture link gets the file
            // menu, other text the text menu, and voice the voice menu. With a name, a message
            // gets the error-file menu when it has no URL, otherwise the file menu. With an empty
            // name and a type other than text or voice, strs stays null and no dialog appears.
            if (TextUtils.isEmpty(message.name)) {
                if (message.type == null || message.type.equals("text")) {// 是文本消息
                    if (CoreCommonUtils.isIncludePictureLinkLable(message.content)) {
                        mLongClickType = LONG_CLICK_FILE;
                        strs = mContext.getResources().getStringArray(
                                R.array.ddtl_list_dialog_file_message);
                        // Height is a fraction of the screen: on a 1920 px screen, / 2.9 gives 662
                        // for text and / 3.5 gives 548 for the others.
                        hight = (int) ((BitmapUtils.mScreenHeight / 2.9));
                    } else {
                        mLongClickType = LONG_CLICK_TXT;
                        strs = mContext.getResources().getStringArray(R.array.ddtl_list_dialog_message);
                        hight = (int) (BitmapUtils.mScreenHeight / 2.9);
                    }
                } else if (message.type.equals("voice")) {// 是语音消息
                    mLongClickType = LONG_CLICK_VOICE;
                    strs = mContext.getResources().getStringArray(
                            R.array.ddtl_list_dialog_voice_message);
                    // The first voice item is relabelled to offer the other output: listen mode 1
                    // shows the speaker option, mode 2 the earpiece option.
                    if (MyInfo.mConfig.listenMode == 1) {// 听筒模式
                        strs[0] = "扬声器模式";
                    } else if (MyInfo.mConfig.listenMode == 2) {// 扬声器模式
                        strs[0] = "听筒模式";
                    }
                    hight = (int) (BitmapUtils.mScreenHeight / 3.5);
                }
            } else {// 文件消息
                if (TextUtils.isEmpty(message.url)) {
                    mLongClickType = LONG_CLICK_ERR_FILE;
                    strs = mContext.getResources().getStringArray(
                            R.array.ddtl_list_dialog_err_file_message);
                } else {
                    mLongClickType = LONG_CLICK_FILE;
                    strs = mContext.getResources().getStringArray(
                            R.array.ddtl_list_dialog_file_message);
                }
                hight = (int) (BitmapUtils.mScreenHeight / 3.5);
            }

            ListDialog dialog = new ListDialog(mContext, -1, hight,
                    new ListDialog.ListItemClick() {

                        @Override
                        public void onItemClick(int poisition) {
                            // A failed right message has 重发 inserted as item 0, so the click
                            // handler treats 0 as resend and shifts every other choice down by
                            // one. Example: on a failed text, tapping item 3 becomes 2, which
                            // deletes.
                            if (CoreCommonUtils.isRightMsg(message)) {// 右边消息
                                if (4 == message.state) {
                                    if (poisition == 0) {
                                        resentMessage(message, index);// 重新发送
                                        return;
                                    } else {
                                        poisition--;
                                    }
                                }
                            }

                            if (mLongClickType == LONG_CLICK_TXT) {
                                switch (poisition) {
                                    case 0:// 复制
                                        // Copies the raw content, not the smiley-formatted text,
                                        // as plain text with an empty label.
                                        ClipboardManager clipboard = (ClipboardManager) mContext
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("", message.content);
                                        clipboard.setPrimaryClip(clip);
                                        ToastUtils.show(mContext, R.string.ddtl_copy_tost);
                                        break;
                                    case 1:
                                        // Sets the mSendPhoto flag and stores the message in
                                        // AppConfig for code outside this adapter to pick up.
                                        AppConfig.getInst().mSendPhoto = true;
                                        AppConfig.getInst().mMessageContent = message;
                                        break;
                                    case 2:// 删除
                                        deleteMessage(index);

                                        break;
                                    default:
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_VOICE) {
                                switch (poisition) {
                                    case 0:// 听筒/扬声器模式
                                        // Toggles the output: mode 1 changes to mode 2, any other
                                        // mode changes to mode 1.
                                        if (MyInfo.mConfig.listenMode == 1) {// 听筒模式
                                            setVoicePlayType(false);
                                        } else {// 扬声器模式
                                            setVoicePlayType(true);
                                        }
                                        break;
                                    case 1:
                                        AppConfig.getInst().mSendPhoto = true;
                                        AppConfig.getInst().mMessageContent = message;
                                        break;
                                    case 2:// 删除
                                        deleteMessage(index);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_FILE) {
                                switch (poisition) {
                                    case 0:
                                        AppConfig.getInst().mSendPhoto = true;
                                        AppConfig.getInst().mMessageContent = message;
                                        break;
                                    case 1:// 删除
                                        deleteMessage(index);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_ERR_FILE) {
                                switch (poisition) {
                                    case 0:// 删除
                                        deleteMessage(index);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (mLongClickType == LONG_CLICK_RED_PACKET) {
                                switch (poisition) {
                                    case 0:// 删除
                                        deleteMessage(index);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });

            // Item 0 is reserved for resend here, matching the index shift in the click handler.
            ArrayList<Object> items = new ArrayList<Object>();

            // 发送失败的右边消息，第0项为重发
            if (CoreCommonUtils.isRightMsg(message) && 4 == message.state) {
                items.add("重发");
            }

            // The dialog only appears when a menu table was chosen.
            if (strs != null && strs.length > 0) {
                Collections.addAll(items, strs);

                TbContactInfo contactInfo = AppConfig.getInst().getContactInfo(message.from2);
                if (!TextUtils.isEmpty(mUid)) {
                    if (contactInfo != null) {
                        dialog.setTitleText(contactInfo.mShowName);
                    } else {
                        dialog.setTitleText(mUid);
                    }
                    dialog.setTitleText("选项");
                } else if (!TextUtils.isEmpty(mGid)) {
                }

                dialog.setListData(items);
                dialog.show();
            }
        }

        /**
         * Images and voice whose file has not reached attachmentState 5 (the value onCompleted
         * sets after a successful upload) upload the file again. Otherwise, and for text, only the
         * chat packet is resent. Other message kinds are ignored.
         */
        private void resentMessage(TbChatMessages msg, int position) {
            if (CoreCommonUtils.isImgMsg(msg)) {// 图片
                if (msg.attachmentState != 5) {// 文件未上传成功
                    reSendImageMessage(msg);
                    notifyDataSetChanged();
                } else {
                    reSendTextMessage(msg, position);
                }
            } else if (CoreCommonUtils.isTextChatMsg(msg)) {
                reSendTextMessage(msg, position);
            } else if (CoreCommonUtils.isVoiceMsg(msg)) {
                if (msg.attachmentState != 5) {
                    reSentVoiceMessage(msg);
                    notifyDataSetChanged();
                } else {
                    reSendTextMessage(msg, position);
                }
            }
        }

        /**
         * 重新发送语音消息
         *
         * @param msg
         */
        private void reSentVoiceMessage(TbChatMessages msg) {
            // Needs the recorded file on disk. The new ChatFileUpLoadListener starts without a
            // message; updateUpLoadProgress or formatFile attaches one later, and until then its
            // callbacks skip all state updates.
            if (!TextUtils.isEmpty(msg.localPath)) {
                String path = msg.localPath;
                if (FileUtils.isFileExist(path)) {
                    msg.state = 2;
                    DbHelper.updateMsg2(msg);
                    QiPaFactory.upLoadChattingFile(msg, getUpLoadListener());
                } else {
                    if (mContext != null) {
                        ToastUtils.show(mContext, R.string.ddtl_voice_not_found);
                    }
                }
            } else {
                if (mContext != null) {
                    ToastUtils.show(mContext, R.string.ddtl_voice_not_found);
                }
            }
        }

        /**
         * 重新发送图片
         *
         * @param msg
         */
        private void reSendImageMessage(TbChatMessages msg) {
            // Prefers the thumbnail file and falls back to the full local file. If neither path is
            // set, or the chosen file is missing, a not-found toast is shown instead.
            if (!TextUtils.isEmpty(msg.thumbnailPath)) {// 发送缩略图
                if (FileUtils.isFileExist(msg.thumbnailPath)) {// 本地图片文件还存在
                    String path = msg.thumbnailPath;
                    msg.state = 2;
                    DbHelper.updateMsg2(msg);
                    UpLoadUtils.getInstance().upLoadBitmap(msg.msgid, path,
                            new ChatImageUploadListener(mContext));
                } else {
                    if (mContext != null) {
                        ToastUtils.show(mContext, R.string.ddtl_pic_not_found);
                    }
                }
            } else if (!TextUtils.isEmpty(msg.localPath)) {
                String path = msg.localPath;
                if (FileUtils.isFileExist(path)) {// 本地图片文件还存在
                    msg.state = 2;
                    DbHelper.updateMsg2(msg);
                    UpLoadUtils.getInstance().upLoadBitmap(msg.msgid, path,
                            new ChatImageUploadListener(mContext));
                } else {
                    if (mContext != null) {
                        ToastUtils.show(mContext, R.string.ddtl_pic_not_found);
                    }
                }
            } else {// 本地图片文件已经不存在
                if (mContext != null) {
                    ToastUtils.show(mContext, R.string.ddtl_pic_not_found);
                }
            }
        }

        /**
         * 重新发送文本消息
         *
         * @param msg
         */
        private void reSendTextMessage(TbChatMessages msg, int position) {
            // The row and its orphaned header are removed before addChatMsg, because
            // checkAndFormatMsg rejects a msgid already in the list and the re-add would otherwise
            // be dropped.
            removeTimeMsg(msg, position);
            // 重发消息 时间戳为当前服务器时间
            msg.state = 2;
            // The resent message is stamped with server time, so addChatMsg places it at the end
            // with a fresh header check.
            msg.datetime = ServerTime.getServerTime();
            DbHelper.updateMsg(msg);
            BaseMessage baseMsg = msg.convertTbMSGToTcpUpChatMessage();
            QiPaFactory.sendChatPacket(baseMsg);
            ChattingMessageAdapter.this.addChatMsg(msg);
            if (mUiUtilMsgList != null) {
                mUiUtilMsgList.scrollToBottom();
            }
        }

        // 设置播放语音消息的方式：true：听筒模式，false：扬声器模式
        private void setVoicePlayType(boolean isEarplugMode) {
            // Mode 1 plays through the earpiece and mode 2 through the speaker; playAudio reads
            // this on the next clip.
            if (isEarplugMode) {
                MyInfo.mConfig.listenMode = 1;
            } else {
                MyInfo.mConfig.listenMode = 2;
            }
            // Broadcasts the change so other components can follow the new mode.
            BCLocaLightweight.notifySetEarplugMode(mContext);

        }

        private void removeTimeMsg(TbChatMessages msg, int position) {
            TbChatMessages preMsg = null;
            TbChatMessages nextMsg = null;
            // position must be msg's index in mItems; neighbours are read relative to it.
            if (position > 0) {
                preMsg = (TbChatMessages) mItems.get(position - 1);
            }
            if (position < mItems.size() - 1) {
                nextMsg = (TbChatMessages) mItems.get(position + 1);
            }
            // A time header (mode 10002) right above msg is removed when no row follows msg, or
            // when compareDatetimeBetween3Minutes(msg, next) reports false; otherwise the header
            // stays for the next row.
            if (preMsg != null && preMsg.mode == 10002) {
                if (nextMsg != null) {
                    boolean isRmove = DateTimeUtils.compareDatetimeBetween3Minutes(msg.datetime,
                            nextMsg.datetime);
                    if (!isRmove) {
                        remove(preMsg);
                    }

                } else {
                    remove(preMsg);
                }
            }
            remove(msg);
        }

        @Override
        public void onClick(View arg0) {
            // Dispatches by the id of the clicked view; setupViewItem registered this holder only
            // on the card buttons listed here.
            int id = arg0.getId();
            if (R.id.left_item_diag_click == id || R.id.left_item_diag_info_rl == id) {
                InquireBean inquireBean = new InquireBean();
                // History navigation uses the conversation's inquiryDetail, not the tapped
                // message, and marks the inquiry as read with 1.
                inquireBean.setDiagId(inquiryDetail.diagId);
                inquireBean.setPatientId(inquiryDetail.patient.id);
                inquireBean.setPatientPin(inquiryDetail.patient.pin);
                inquireBean.setIsRead(1);
                Navigater.gotoPatientInquiryHistoryDetail(arg0.getContext(), inquireBean);
            } else if (R.id.right_item_diag_click == id) {// 开方点击事件
                // The tag is either a URL or a numeric id. URLs open a web page titled 挂号详情;
                // numbers open the prescription, or the consult-summary preview when the tip reads
                // 查看咨询总结.
                String rxId = (String) arg0.getTag();
                if (!TextUtils.isEmpty(rxId)) {
                    try {
                        if (rxId.startsWith("http")) {
                            Navigater.gotoWebViewActivity(mContext, rxId, "挂号详情", true);
                            return;
                        }
                        // findViewById searches only the clicked view and its descendants, so the
                        // tip must sit inside the click target to be found.
                        TextView textView = arg0.findViewById(R.id.right_item_diag_tip);
                        if (textView != null && "查看咨询总结".equals(textView.getText().toString())) {
                            RxDetailEntity rxDetailEntity = new RxDetailEntity();
                            rxDetailEntity.rxId = Long.parseLong(rxId);
                            // Opens the preview for a result with request code 2 and the
                            // consultSummaryPreview mode.
                            Navigater.previewPrescriptionForResult(mContext, rxDetailEntity, 2, "consultSummaryPreview");
                        } else {
                            Navigater.showPrescriptionWithRxId(mContext, Long.parseLong(rxId));
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (R.id.chat_message_item_left_product_layout == id) {
                // Only URLs starting with "http" open; anything else is ignored.
                String url = (String) arg0.getTag();
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    Navigater.gotoWebViewActivity(mContext, url, "商品详情", true);
                }
            } else if (R.id.left_item_physical_click == id || R.id.left_item_physical_info_rl == id) {
                String reportUrl = (String) arg0.getTag();
                if (!TextUtils.isEmpty(reportUrl)) {
                    try {
                        // The report opens with a fixed title from resources. Exceptions are
                        // printed and otherwise ignored.
                        WebDesc webDesc = new WebDesc(reportUrl, mContext.getString(R.string.ddtl_physical_report_title), false);
                        webDesc.setFixedTitle(true);
                        Navigater.gotoWebViewActivity(mContext, webDesc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (R.id.ll_right_free_content == id) {
                Navigater.showFreeWelfareRoleIntro(mContext);
            }
        }

        protected void cancelFileUploadEvent(View file_msg_progress_ll, final TbChatMessages msg) {
            // With an active upload, it cancels it, hides the progress area and posts attachment
            // status 7. Without one, it marks the message failed at once: state 4 and attachment
            // 6, in the list and in the database.
            EntityUpLoad entity = UpLoadManager.getInstance().get(msg.msgid);

            if (entity != null) {
                entity.mJssUploadUtils.cancel(true);
                file_msg_progress_ll.setVisibility(View.GONE);
                file_msg_progress_ll.post(new Runnable() {
                    @Override
                    public void run() {
                        updateItemSendFileStatus(msg.msgid, 7);
                    }
                });

            } else { // 上传任务已不存在
                file_msg_progress_ll.setVisibility(View.GONE);
                updateItemSendFileStatus(msg.msgid, 6);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateItemSendState(msg.msgid, 4);
                    }
                });
                msg.state = 4;
                msg.attachmentState = 6;
                DbHelper.updateMsg2(msg);
            }

        }
    }


    /**
     * 上传文件监听类:语音、文件或者图片
     */
    public class ChatFileUpLoadListener extends UIProgressRequestListener {
        /**
         * Tracks one upload. mMessage is the row object it updates and can be replaced through
         * setMessage when the row rebinds; mProgress is an optional progress bar.
         */
        private TbChatMessages mMessage;// 消息所属类
        private View mProgress;// 显示文件上传进度的视图对象

        public void setMessage(TbChatMessages msg) {
            mMessage = msg;
        }

        public TbChatMessages getMessage() {
            return mMessage;
        }

        public void setProgressView(View v) {
            mProgress = v;
        }

        @Override
        public void onCancled(String sign) {
            super.onCancled(sign);
            // Cancellation marks the message failed (state 4, attachment 7), saves it, and updates
            // the list on the UI thread.
            if (mMessage != null) {
                mMessage.state = 4;
                mMessage.attachmentState = 7;
                DbHelper.updateMsg3(mMessage);

                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mProgress != null) {
                            ((ProgressBar) mProgress).setProgress(0);
                        }
                        updateItemSendFileStatus(mMessage.msgid, mMessage.attachmentState);
                        updateItemSendState(mMessage.msgid, mMessage.state);
                        updateListViewByItem();
                    }
                });
                BCLocaLightweight.notifyPhotoShare(mContext, mMessage);
                // Detaches the listener and unregisters it by msgid, so later binds do not
                // reconnect a finished upload.
                if (mMessage.upLoadProgressListener != null) {
                    mMessage.upLoadProgressListener = null;
                    UpLoadManager.getInstance().remove(mMessage.msgid);
                }
            }
        }

        @Override
        public void onCompleted(String sign, String objectId, String url) {
            super.onCompleted(sign, objectId, url);
            if (mMessage != null) {
                // Expects elapse to hold the start time in milliseconds and turns it into whole
                // seconds. Example: started at 1500000 and finished at 1503200 gives 3.
                mMessage.elapse = (System.currentTimeMillis() - mMessage.elapse) / 1000;

                // 上传成功后用服务器url更新内容
                mMessage.attachmentState = 5;
                // The attachment state is saved before the content changes; the new URL is saved
                // separately by updateMsgContent.
                DbHelper.updateMsg3(mMessage);
                // The server URL replaces the content before the packet is built, so the sent
                // message carries the remote file URL.
                mMessage.content = url;
                mMessage.url = url;

                DbHelper.updateMsgContent(mMessage);
                // 发送消息
                BaseMessage baseMsg =
                        mMessage.convertTbMSGToTcpUpChatMessage();// 根据模型生成tcp message
                // The chat packet is sent only after the file is on the server; onFailure and
                // onCancled send nothing.
                QiPaFactory.sendChatPacket(baseMsg);

                // List objects must change on the UI thread, so the row updates are posted there.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgress != null) {
                            ((ProgressBar) mProgress).setProgress(0);
                        }
                        updateItemElpase(mMessage.msgid, mMessage.elapse);
                        updateItemUrl(mMessage.msgid, mMessage.url);
                        updateItemContent(mMessage.msgid, mMessage.content);
                        updateItemSendFileStatus(mMessage.msgid, mMessage.attachmentState);
                        updateListViewByItem();
                    }
                });
            }
        }

        @Override
        public void onFailure(String sign) {
            super.onFailure(sign);
            if (mMessage != null) {
                // Failure marks the message failed (state 4, attachment 6); resentMessage then
                // uploads the file again because attachmentState is not 5.
                mMessage.state = 4;
                mMessage.attachmentState = 6;
                DbHelper.updateMsg3(mMessage);

                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mProgress != null) {
                            ((ProgressBar) mProgress).setProgress(0);
                        }
                        updateItemSendFileStatus(mMessage.msgid, mMessage.attachmentState);
                        updateItemSendState(mMessage.msgid, mMessage.state);
                        updateListViewByItem();
                    }
                });
                BCLocaLightweight.notifyPhotoShare(mContext, mMessage);

                if (mMessage.upLoadProgressListener != null) {
                    mMessage.upLoadProgressListener = null;
                    UpLoadManager.getInstance().remove(mMessage.msgid);
                }
            }
        }

        @Override
        public void onUIResponseProgress(final long bytesWrite, final long contentLength,
                                         boolean done) {
            // Without a progress view, upload progress is not recorded on the message at all.
            if (mProgress != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 30720 bytes of 102400 gives 30. A contentLength of 0 makes the
                        // float division infinity or NaN, which the int cast turns into
                        // Integer.MAX_VALUE or 0.
                        int progress = (int) (bytesWrite * 1.0F / contentLength * 100.0F);
                        if (mMessage != null) {
                            mMessage.progress = progress;
                        }
                        ((ProgressBar) mProgress).setProgress(progress);
                    }
                });
            }
        }
    }

    /**
     * Each call returns a new listener without a message.
     */
    public ChatFileUpLoadListener getUpLoadListener() {

        return new ChatFileUpLoadListener();
    }

    /**
     * Must be called before any image preview animation uses the mask.
     */
    public void setMaskImage(ImageView maskImage) {
        mMaskImage = maskImage;
    }

    public ArrayMap<String, ImageView> getVisibleImages() {
        return mVisibleImages;
    }
    /**
     * Filled by showImgPreView with the image views of visible image rows, keyed by msgid.
     */
    public ArrayMap<String, ImageView> mVisibleImages = new ArrayMap<>();



    /**
     * 下载文件监听实现与更新下载进度条显示
     *
     */
    public class ChatFileDownLoadProgress extends UIProgressResponseListener {

        /**
         * Progress bar of the row being downloaded; it may be null or a non-ProgressBar view.
         */
        private View mProgressView;// 显示下载进度
        private TbChatMessages mMessage;// 对应的消息对象

        public View getProgressView() {
            return mProgressView;
        }

        public void setprogressView(View view) {
            mProgressView = view;
        }

        public TbChatMessages getMsg() {
            return mMessage;
        }

        public void setMsg(TbChatMessages msg) {
            mMessage = msg;
        }

        @Override
        public void onUIResponseProgress(long bytesWrite, long contentLength, boolean done) {
            // Progress is shown only when the view is a ProgressBar, and only then is it stored on
            // the message.
            if(mProgressView != null && mProgressView instanceof ProgressBar){
                int progress = (int) (bytesWrite * 1.0F / contentLength * 100.0F);
                if (mMessage != null) {
                    mMessage.progress = progress;
                }
                ((ProgressBar) mProgressView).setProgress(progress);
            }

        }

        @Override
        public void onThreadResponseProgress(long bytesWrite, long contentLength, boolean done) {
            int progress = (int) (bytesWrite * 1.0F / contentLength * 100.0F);
        }

        @Override
        public void onComplete(String sign, String filePath) {
            super.onComplete(sign, filePath);
            if (mMessage != null) {
                // Completion sets attachment state 1 with state 0 and stores the downloaded path;
                // cancel sets 4 and failure 2, both resetting progress to 0.
                mMessage.attachmentState = 1;
                mMessage.state = 0;
                // Uses the start time that chatFileDownload put in elapse, giving whole seconds.
                mMessage.elapse = (System.currentTimeMillis() - mMessage.elapse) / 1000;
                mMessage.localPath = filePath; // 下载完成后，将本地文件位置赋予消息对象
                DbHelper.updateMsg3(mMessage); // 更新数据库


                // Download callbacks may arrive off the UI thread, so refreshing goes through
                // updateDownLoadView.
                updateDownLoadView(mProgressView);

            }
        }

        @Override
        public void onCancle(String tag) {
            super.onCancle(tag);
            if (mMessage != null) {
                mMessage.attachmentState = 4;
                mMessage.state = 0;
                mMessage.progress = 0;
                DbHelper.updateMsg2(mMessage);

                updateDownLoadView(mProgressView);

            }
        }

        @Override
        public void onFailure(String tag, String msg) {
            super.onFailure(tag, msg);
            if (mMessage != null) {
                mMessage.attachmentState = 2;
                mMessage.state = 0;
                mMessage.progress = 0;
                DbHelper.updateMsg2(mMessage);

                updateDownLoadView(mProgressView);
            }
        }

    }

    /**
     * 下载文件线程更新UI
     */
    private void updateDownLoadView(final View progressBar) {
        // Runs on the UI thread: posts a list refresh and zeroes the progress bar if one is
        // attached.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                updateListViewByItem();
                if(progressBar!=null && progressBar instanceof ProgressBar){
                    ((ProgressBar) progressBar).setProgress(0);
                }

            }
        });
    }

    /**
     * Voice download: progress is ignored, and every outcome goes to updateVoiceDownStatus, which
     * plays the file on success.
     */
    private class ChatVoiceDownLoadListener extends UIProgressResponseListener {
        private TbChatMessages mMessage;// 对应的消息对象

        public void setMsg(TbChatMessages msg) {
            mMessage = msg;
        }

        public TbChatMessages getMsg() {
            return mMessage;
        }

        @Override
        public void onUIResponseProgress(long bytesWrite, long contentLength, boolean done) {
        }

        @Override
        public void onThreadResponseProgress(long bytesWrite, long contentLength, boolean done) {

        }

        @Override
        public void onCancle(String tag) {
            super.onCancle(tag);
            if (mMessage != null) {
                updateVoiceDownStatus(mMessage, null, false);
            }

        }

        @Override
        public void onFailure(String tag, String msg) {
            super.onFailure(tag, msg);
            if (mMessage != null) {
                updateVoiceDownStatus(mMessage, null, false);
            }
        }

        @Override
        public void onComplete(String tag, String filePath) {
            super.onComplete(tag, filePath);
            if (mMessage != null) {
                updateVoiceDownStatus(mMessage, filePath, true);
            }
        }
    }

    /**
     * 下载文件线程更新UI
     *
     * @param filePath
     */
    private void updateVoiceDownStatus(final TbChatMessages messages, final String filePath,
                                       final boolean realyComplete) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Right-side messages are the user's own; any other message is treated as left.
                boolean isLeft = false;
                if (!CoreCommonUtils.isRightMsg(messages)) {// 表示接收的消息
                    isLeft = true;
                }

                // On success the path is saved and the clip plays at once, anchored to
                // mCurrAnimAudioPlayingView, which downloadAudioAndPlay set.
                if (realyComplete) {
                    messages.localPath = filePath;
                    DbHelper.updateMsgLocalFile(messages);//更新语音文件本地路径地址

                    playAudio(messages, isLeft, mCurrAnimAudioPlayingView, filePath, false);
                } else {
                    // On failure or cancel the play flags are cleared so the row stops showing as
                    // playing.
                    if (mCurrAnimAudioPlayingView != null) {
                        updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                    }
                    messages.isAudioPlaying = false;
                    updateListViewByItem();
                }
            }
        });
    }

    /**
     * 开始下载语音文件并播放
     *
     * @param itemObject
     * @param view
     */
    private void downloadAudioAndPlay(TbChatMessages itemObject, boolean isLeft, View view) {
        // Marks the row as playing and sets attachment 10 before the download starts, so the row
        // updates right away and the unread tip is hidden.
        if (mCurrAnimAudioPlayingView != null) {
            updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
        }

        mCurrAnimAudioPlayingView = view;
        itemObject.isAudioPlaying = true;
        itemObject.attachmentState = 10;
        DbHelper.updateMsgAttachmentStatus(itemObject.msgid, 10);
        updateListViewByItem();

        ChatVoiceDownLoadListener entity = new ChatVoiceDownLoadListener();
        entity.setMsg(itemObject);
        // The URL goes through StringUtils.handleVoiceFileUrl before download; the download is
        // keyed by msgid.
        String fileUrl = StringUtils.handleVoiceFileUrl(itemObject.url);
        DownLoadUtils.getInstance().downLoad(itemObject.msgid, fileUrl, entity);
    }

    private void stopAudioPlay(TbChatMessages msg) {
        try {
            // This check has no effect on the steps below; left and right messages are stopped the
            // same way.
            if (!CoreCommonUtils.isRightMsg(msg)) {// 表示接收的消息
            }
            if (mCurrAnimAudioPlayingView != null) {
                updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
            }
            msg.isAudioPlaying = false;
            mVoicePlaying = false;
            updateListViewByItem();
        } catch (Exception e) {
            // Failures are reported through a TCrashLog holding the serialized message instead of
            // being thrown.
            TCrashLog crashLog = new TCrashLog(e.toString() + " msg = " + SerializeUtils.serialize(msg));
            crashLog.execute();
        }
    }

    /**
     * 停止所有音频播放状态设置动画
     */
    public void updateItemAudioPlayState() {
        // Stops every voice row, left (9) and right (4). Each call posts a refresh, and handler
        // merges them into one.
        for (Object obj : mItems) {
            TbChatMessages msg = (TbChatMessages) obj;
            if (msg != null) {
                if (9 == msg.msgType) {// 左侧收到语音消息
                    stopAudioPlay(msg);
                } else if (4 == msg.msgType) {
                    stopAudioPlay(msg);
                }
            }
        }

    }

    public boolean isVoicePlaying() {
        return mVoicePlaying;
    }

    /**
     * True between the onStart and onStop callbacks of a clip; initPlayRecordingAudioAnimation
     * reads it through isVoicePlaying.
     */
    private boolean mVoicePlaying = false;

    /**
     * 音频播放
     *
     * @param itemObject
     * @param isLeft
     * @param imageView
     * @param voiceFileName
     * @param play
     */
    private void playAudio(final TbChatMessages itemObject, final boolean isLeft,
                           final View imageView, String voiceFileName, boolean play) {


        // Listen mode 1 routes audio to the earpiece; every other value uses the speaker.
        if (MyInfo.mConfig.listenMode == 1) {// 听筒模式
            closeSpeaker();
        } else {
            openSpeaker();
        }

        // play = true releases the shared AudioTrackController before a new track is created.
        if (play) {
            AudioTrackController.getInst().releaseAudioTrackController();
        }
        // The visualizer must be a view with the side's id inside the icon's parent, since it is
        // looked up there.
        ViewGroup viewGroup = (ViewGroup) imageView.getParent();
        VisualizerView mVisualizerView = null;
        if (isLeft) {
            mVisualizerView = (VisualizerView) viewGroup.findViewById(R.id.leftVisualizer);
        } else {
            mVisualizerView = (VisualizerView) viewGroup.findViewById(R.id.rightVisualizer);
        }

        AudioTrackPlay trackPlay =
                new AudioTrackPlay(imageView.getContext(), imageView, voiceFileName, mVisualizerView,
                        AudioTrackPlay.SPEAKER_MODE);
        // Adds a bar renderer coloured for the side before playback starts.
        addBarGraphRenderers(mVisualizerView, isLeft);
        trackPlay.setOnAudioTrackPlayListener(new AudioTrackPlay.OnAudioTrackPlayListener() {

            /*
             * 开始播放
             */
            @Override
            public void onStart(View view) {
                // On start: clear the previous row's flag, animate this icon, record it as the
                // current view, set attachment 10 in memory and in the database, and raise
                // mVoicePlaying.
                if (mCurrAnimAudioPlayingView != null) {
                    updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                }
                if (isLeft) {
                    playRecordingAudioAnimation((ImageView) view,
                            R.drawable.ddtl_animation_audio_file_play_left);
                } else {
                    playRecordingAudioAnimation((ImageView) view,
                            R.drawable.ddtl_animation_audio_file_play_right);
                }

                mCurrAnimAudioPlayingView = view;
                itemObject.isAudioPlaying = true;
                itemObject.attachmentState = 10;
                DbHelper.updateMsgAttachmentStatus(itemObject.msgid, 10);
                mVoicePlaying = true;
                updateListViewByItem();
            }

            /*
             * 停止播放
             */
            @Override
            public void onStop(View view) {
                if (mCurrAnimAudioPlayingView != null) {
                    updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                }
                if (isLeft) {
                    cancelRecordingAudioAnimation((ImageView) view,
                            R.drawable.ddtl_audio_file_play_left_1);
                } else {
                    cancelRecordingAudioAnimation((ImageView) view,
                            R.drawable.ddtl_audio_file_play_right_1);
                }

                itemObject.isAudioPlaying = false;
                mVoicePlaying = false;
                updateListViewByItem();

                // 自动播放下一条未听的语音消息
                if (mCurrPlayAudioMsgPos < mItems.size() - 1) {
                    // Auto-play moves one row down. It plays that row when isNextAudioMsg accepts
                    // it and its attachmentState is 9, using the icon stored by
                    // updateLeftVoiceItem. Example: after row 5 ends, a received voice in row 6
                    // with state 9 plays; a time header in row 6 puts the position back to 5.
                    mCurrPlayAudioMsgPos = mCurrPlayAudioMsgPos + 1;
                    TbChatMessages nextMsg = (TbChatMessages) mItems.get(mCurrPlayAudioMsgPos);
                    if (isNextAudioMsg(nextMsg)) {
                        if (nextMsg.attachmentState == 9) {
                            audioMessagePlay(nextMsg.audioAnimation, nextMsg, false);
                        }
                    } else {
                        mCurrPlayAudioMsgPos = mCurrPlayAudioMsgPos - 1;
                    }
                }

            }

            @Override
            public void onError(View view) {
                // Errors restore the static play icon and clear the row's flag; mVoicePlaying is
                // left unchanged.
                if (mCurrAnimAudioPlayingView != null) {
                    updateItemAudioPlayStatus(mCurrAnimAudioPlayingMsgId, false);
                }
                if (isLeft) {
                    ((ImageView) view).setImageResource(R.drawable.ddtl_play_gray);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.ddtl_play);
                }
                itemObject.isAudioPlaying = false;
                updateListViewByItem();
            }

        });
        trackPlay.startPlay();
    }

    private void initPlayRecordingAudioAnimation(ImageView imageView, boolean isLeft,
                                                 int currPlayAudioMsgPos) {
        // Only the row at mCurrPlayAudioMsgPos animates, and only while a clip plays; every other
        // bound row gets the side's first frame.
        if (mCurrPlayAudioMsgPos == currPlayAudioMsgPos && isVoicePlaying()) {// 正在播放的条目显示动画
            if (isLeft) {
                playRecordingAudioAnimation(imageView,
                        R.drawable.ddtl_animation_audio_file_play_left);
            } else {
                playRecordingAudioAnimation(imageView,
                        R.drawable.ddtl_animation_audio_file_play_right);
            }
        } else {// 设置为静态图片
            if (isLeft) {
                cancelRecordingAudioAnimation(imageView, R.drawable.ddtl_audio_file_play_left_1);
            } else {
                cancelRecordingAudioAnimation(imageView, R.drawable.ddtl_audio_file_play_right_1);
            }
        }
    }

    private void playRecordingAudioAnimation(ImageView imageView, int resIds) {
        // A running animation is stopped before the resource is replaced.
        Drawable audioFileDrawable = imageView.getDrawable();
        if (audioFileDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) audioFileDrawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        imageView.setImageResource(resIds);
        // The cast requires resIds to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    private void cancelRecordingAudioAnimation(ImageView imageView, int resIds) {
        Drawable audioFileDrawable = imageView.getDrawable();
        if (audioFileDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) audioFileDrawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        imageView.setImageResource(resIds);
    }

    /**
     * 打开扬声器
     */
    private void openSpeaker() {
        // The current call volume is saved before any change. Routing changes only when the
        // speaker is off: speaker on, normal mode, and the same volume written back.
        currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);

            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume,
                    Integer.MIN_VALUE);
        }
    }

    /**
     * 关闭扬声器
     */
    private void closeSpeaker() {
        // Switches to the earpiece only if the speaker is on, using communication mode on API 11
        // and later and in-call mode below. The saved volume is then written back.
        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_IN_CALL);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);

        }
    }

    /**
     * 播放语音消息
     *
     * @param view
     * @param itemObject
     */
    private void audioMessagePlay(final View view, final TbChatMessages itemObject, boolean play) {
        // Any message that is not on the right is treated as received. With no local path or a
        // missing file, it downloads first and plays from updateVoiceDownStatus; otherwise it
        // plays at once.
        boolean isLeft = false;
        if (!CoreCommonUtils.isRightMsg(itemObject)) {// 表示接收的消息
            isLeft = true;
        }

        if (TextUtils.isEmpty(itemObject.localPath)) {
            downloadAudioAndPlay(itemObject, isLeft, view);
        } else {
            File voiceFile = new File(itemObject.localPath);
            if (voiceFile.exists()) {// 存在,播放
                playAudio(itemObject, isLeft, view, itemObject.localPath, play);
            } else {// 不存在,先下载
                downloadAudioAndPlay(itemObject, isLeft, view);
            }
        }
    }

    /**
     * 更新消息语音播放状态
     *
     * @param imageView
     * @param direction
     * @param id
     */
    private void startAudioPlayAnimation(View imageView, Boolean direction, String id) {
        if (imageView != null) {
            // The direction chooses the left or right animation; the view and the id become the
            // current playing pair.
            int resIds = direction ? R.drawable.ddtl_animation_audio_play_left
                    : R.drawable.ddtl_animation_audio_play_right;
            imageView.clearAnimation();
            ((ImageView) imageView).setImageResource(resIds);
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) imageView)
                    .getDrawable();
            animationDrawable.start();

            mCurrAnimAudioPlayingView = imageView;
            mCurrAnimAudioPlayingMsgId = id;
        }
    }

    private void stopAudioPlayAnimation(View imageView, Boolean direction) {
        ImageView voicePlay = (ImageView) imageView;
        Drawable playDrawable = voicePlay.getDrawable();
        if (playDrawable instanceof AnimationDrawable) {
            // Acts only when an animation is showing, then stops it and shows the side's resting
            // frame.
            int resIds = direction ? R.drawable.ddtl_sound_left_04 : R.drawable.ddtl_sound_right_04;
            AnimationDrawable animationDrawable = (AnimationDrawable) voicePlay.getDrawable();
            animationDrawable.stop();
            voicePlay.clearAnimation();
            ((ImageView) imageView).setImageResource(resIds);
        }
    }

    private void addBarGraphRenderers(VisualizerView mVisualizerView, boolean isLeft) {
        // Bars are drawn 4 px wide, gray for received clips and opaque white for your own.
        Paint paint = new Paint();
        paint.setStrokeWidth(4F);
        paint.setAntiAlias(true);
        if (isLeft) {
            paint.setColor(mContext.getResources().getColor(
                    R.color.colorMediumGray));
        } else {
            paint.setColor(Color.argb(255, 255, 255, 255));
        }

        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(2, paint, false);
        mVisualizerView.addRenderer(barGraphRendererTop);
    }

    public class ChatMsgComparator implements Comparator<Object> {
        /*
         * 依次按 datetime、rawMid、mid、id 升序排列
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            // Orders by datetime string, then rawMid, then mid, then id. Comparing datetime with
            // compareTo is lexicographic, so it sorts in time order only when every datetime has
            // the same fixed-width format.
            int ret = 0;
            TbChatMessages msg1 = (TbChatMessages) lhs;
            TbChatMessages msg2 = (TbChatMessages) rhs;
            long i = msg1.datetime.compareTo(msg2.datetime);
            if (0 == i) {
                i = msg1.rawMid - msg2.rawMid;
                if (0 == i) {
                    i = msg1.mid - msg2.mid;
                    if (0 == i) {
                        i = (int) (msg1.id - msg2.id);

                    }
                }
            }
            ret = (int) i;
            return ret;
        }

    }

    /**
     * synchronized serialises concurrent sort calls on this adapter. A comparator exception is
     * caught and the list is left as the sort leaves it.
     */
    public synchronized void sort() {
        if (mItems.size() > 1) {
            try {
                Collections.sort(mItems, mChatMsgComparator);
            } catch (Exception e) {
                String errMsg = e.toString();
            }
        }

    }

    private RequestListener<Integer, GifDrawable> mSmilyLoadedCallback = new RequestListener<Integer, GifDrawable>() {

        @Override
        public boolean onException(Exception e, Integer model, Target<GifDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GifDrawable resource, Integer model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Refreshes only when the GIF was not in the memory cache, so newly loaded smileys
            // re-measure their rows. Returning false lets Glide set the drawable itself.
            if (!isFromMemoryCache) {
                notifyDataSetChanged();
            }
            return false; // 不拦截
        }

    };

    private RequestListener<String, GifDrawable> mImageLoadedCallback = new RequestListener<String, GifDrawable>() {

        @Override
        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Same refresh rule as the smiley callback; the loaded URL is also marked on the
            // messages that use it.
            if (!isFromMemoryCache) {
                notifyDataSetChanged();
            }

            updateGifStatus(model);
            return false; // 不拦截
        }

    };

    private void updateGifStatus(String imgUrl) {
        for (Object obj : items()) {
            TbChatMessages msg = (TbChatMessages) obj;
            // Marks every image row (types 3 and 8) with this URL, since several messages can
            // share one picture.
            if((msg.msgType == 8 || msg.msgType == 3) && imgUrl.equals(msg.url)){
                msg.isGifLoad = true;
            }
        }
    }


    /**
     * 获取前一条真实消息的时间
     *
     */
    private String getPrevMsgTime(int index, TbChatMessages msg) {
        String reValue;
        // Walks backward from index - 1 to the first real message; if none exists, msg's own time
        // is returned.
        while (index > 0) {
            TbChatMessages tmMsg = (TbChatMessages) mItems.get(--index);
            if (CoreCommonUtils.isRealMsg(tmMsg)) {
                reValue = tmMsg.datetime;
                return reValue;
            }
        }
        reValue = msg.datetime;
        return reValue;
    }

    /**
     * 获取列表中第一条真实消息
     *
     */
    private TbChatMessages getNextMsgTime() {
        // Returns the first real message counted from the top, or null if the list has none.
        for (int i = 0; i <= getCount() - 1; i++) {
            TbChatMessages msg = (TbChatMessages) mItems.get(i);
            if (CoreCommonUtils.isRealMsg(msg)) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 获取前一条消息的类型
     *
     */
    private int getPrevMsgType(int index, TbChatMessages msg) {
        // Returns -1 at index 0; otherwise the msgType of the row just above.
        TbChatMessages tmMsg = null;
        if (index >= 1) {
            tmMsg = (TbChatMessages) mItems.get(index - 1);
        }
        return tmMsg == null ? -1 : tmMsg.msgType;
    }

    /**
     * 确认后下载文件
     */
    private void DownLoadFile(final TbChatMessages msg, String tip, final View progress) {
        // Starts the download only after the user confirms the dialog.
        DialogUtil.showDialogWithOkCancel(mContext, tip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chatFileDownload(msg, progress);
            }
        });
    }

    /**
     * 下载聊天文件
     */
    protected void chatFileDownload(TbChatMessages msg, View progress) {
        if (msg == null) {
            return;
        }
        try {
            // With no URL both states reset to 0 and nothing is downloaded.
            if (TextUtils.isEmpty(msg.url)) {
                msg.attachmentState = 0;
                msg.state = 0;
                updateListViewByItem();
            } else {
                // The start time in milliseconds goes into elapse, and
                // ChatFileDownLoadProgress.onComplete turns it into seconds.
                msg.elapse = System.currentTimeMillis();
                // Attachment state 3 is saved before the transfer, so formatFile can reconnect the
                // listener if the row rebinds while downloading.
                msg.attachmentState = 3;
                DbHelper.updateMsgAttachmentStatus(msg.msgid, msg.attachmentState);
                updateListViewByItem();
                int index = findMsgIndex(msg.msgid);
                if (index != -1 && isLastItem(index)) {
                }
                ChatFileDownLoadProgress entity = new ChatFileDownLoadProgress();
                entity.setprogressView(progress);
                entity.setMsg(msg);
                // The download is keyed by msgid, which DownLoadManager.getDownLoad later uses to
                // find this listener.
                DownLoadUtils.getInstance().downLoad(msg.msgid, msg.url, entity);
            }
        } catch (Exception e) {
            LogUtils.e("ChattingMessageAdapter2", "chatFileDownload.Exception=" + e.toString());
        }
    }

    /**
     * Returns the msgids from the most recent deletion; deleteMessage replaces its contents each
     * time.
     */
    public ArrayList<String> getDeleteMsgids() {
        return mDeleteMsgids;
    }

    /**
     * 设置删除消息
     *
     * @param itemPosition
     */
    private void deleteMessage(int itemPosition) {
        // Both lists are cleared first, so each holds just the chosen message, which then leaves
        // the database and the list (with its time header when it stands alone under it).
        if (mDeletetMids == null) {
            mDeletetMids = new ArrayList<String>();
        } else {
            mDeletetMids.clear();
        }
        TbChatMessages msg = (TbChatMessages) mItems.get(itemPosition);
        if (mDeleteMsgids == null) {
            mDeleteMsgids = new ArrayList<String>();
        } else {
            mDeleteMsgids.clear();
        }
        // Each list holds only this message's ids; the server mid is kept as a string.
        mDeleteMsgids.add(msg.msgid);
        mDeletetMids.add(String.valueOf(msg.mid));
        DbHelper.deleteMsg(mDeleteMsgids);
        delLocalMsg(itemPosition);
        notifyDataSetChanged();
    }

    /**
     * 删除item 本地 交流的消息
     *
     * @param position
     */
    public void delLocalMsg(int position) {
        // Removes the row, and the time header above it when that header would be left without a
        // message. Example: for H, A, H2, B, deleting A (position 1) finds H2 next, so rows 0 and
        // 0 are removed, leaving H2, B. For H, A, B with B close in time, only A goes.
        int previousIndex = position - 1;
        int nextIndex = position + 1;
        TbChatMessages message = (TbChatMessages) mItems.get(position);
        TbChatMessages msg = null;
        TbChatMessages nextMsg = null;
        boolean isRemoveTime = false;

        // 1、判断删除当前消息后是否需要删除时间消息
        if (nextIndex < mItems.size()) {
            // The header above is dropped when the next row is another header, when
            // compareDatetimeBetween3Minutes(message, next) reports false, or when no row follows.
            nextMsg = (TbChatMessages) mItems.get(nextIndex);
            if (10002 == nextMsg.mode) {
                // 下一条就是时间消息，需要删除时间显示
                isRemoveTime = true;
            } else {
                // 通过判断与下条消息的时间间隔来决定是否删除
                boolean timeExpired = DateTimeUtils.compareDatetimeBetween3Minutes(message.datetime,
                        nextMsg.datetime);
                if (!timeExpired) {
                    // 删除
                    isRemoveTime = true;
                }
            }

        } else { // 没有下一条消息
            isRemoveTime = true;

        }

        // 2、取前一个消息进行校验判断
        if (previousIndex >= 0 && previousIndex < mItems.size()) {
            msg = (TbChatMessages) mItems.get(previousIndex);
            if (10002 == msg.mode && isRemoveTime) {
                // After the header at previousIndex goes, the message slides to position - 1,
                // which is why that index is removed second.
                mItems.remove(previousIndex);
                mItems.remove(position - 1);
            } else {
                // Without an orphaned header above, only the message itself is removed.
                mItems.remove(position);
            }
        } else {
            mItems.remove(position);
        }

    }



}

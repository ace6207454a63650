package jd.cdyjy.inquire;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jd.dh.app.Bean.InquiryDetailEntity;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.IMainAppMode;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.db.dbtable.TbPatientInquiry;

/**
 * The IM screens' process-wide state: the contact caches (held by the UISyncCacheMgr the IM core
 * reads through), the photo being sent or forwarded, and the main screen mode.
 */
public class AppConfig {

    private static AppConfig sInstance;

    private final UISyncCacheMgr mCacheMgr = new UISyncCacheMgr();
    private IMainAppMode mAppMainMode;

    /**
     * Photo chosen to send, and the message being forwarded, while the picker screens are open.
     */
    public String mPhotoPath;
    public boolean mSendPhoto;
    public TbChatMessages mMessageContent;

    public static synchronized AppConfig getInst() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public UISyncCacheMgr getCacheMgr() {
        return mCacheMgr;
    }

    public IMainAppMode getAppMainMode() {
        return mAppMainMode;
    }

    public void setAppMainMode(IMainAppMode appMainMode) {
        mAppMainMode = appMainMode;
    }

    public void putContactInfo(TbContactInfo contactInfo) {
        mCacheMgr.cache().putContactInfo(contactInfo);
    }

    public TbContactInfo getContactInfo(String uid) {
        return mCacheMgr.cache().getContactInfo(uid);
    }

    /**
     * The name to show for a uid: the contact's show name, else the recent contact's real name;
     * null when neither is known.
     */
    public String getContactRealName(String uid) {
        TbContactInfo info = getContactInfo(uid);
        if (info != null && !TextUtils.isEmpty(info.mShowName)) {
            return info.mShowName;
        }
        TbContacts contact = getRecentContact(uid, false);
        return contact != null ? contact.realName : null;
    }

    public TbContacts getMyContacts(String uid) {
        return mCacheMgr.cache().getMyContacts(uid);
    }

    public TbContacts getRecentContact(String uid, boolean fromDb) {
        return mCacheMgr.cache().getRecentContact(uid, fromDb);
    }

    public void putRecentContacts(TbContacts contact) {
        mCacheMgr.cache().putRecentContacts(contact);
    }

    public void putPresenceState(String uid, String state) {
        mCacheMgr.cache().putPresenceState(uid, state);
    }

    /**
     * Makes sure the session with this patient has its recent-contact row (keyed by the session
     * id, as the IM core keys it), so that the session's messages and last message find it.
     */
    public void checkSessionExist(String pin, String sid) {
        if (TextUtils.isEmpty(sid) || getRecentContact(sid, true) != null) {
            return;
        }
        TbContacts contact = new TbContacts();
        contact.mypin = DbHelper.owner();
        contact.type = 1;
        contact.uid = sid;
        contact.kind = "customer";
        contact.namecard = pin;
        DbHelper.replaceMyContact(contact);
        putRecentContacts(contact);
    }

    /**
     * Stores the patient of an inquiry for its session (shown by the chat and the notifications).
     */
    public void storePatientInquiryData(InquiryDetailEntity detail) {
        if (detail == null || detail.patient == null) {
            return;
        }
        TbPatientInquiry data = new TbPatientInquiry();
        data.diagId = String.valueOf(detail.diagId);
        data.sid = detail.sid;
        data.patientId = detail.patient.id;
        data.patientName = detail.patient.name;
        data.patientAge = detail.patient.getAgeString();
        data.patientGender = detail.patient.gender;
        DbHelper.insertOrUpdatePatientInquiryData(data);
    }

    /**
     * Sends a broadcast the way the IM core does: system-wide when the core runs in its own
     * process, else in-process.
     */
    public void sendExBroadcast(Intent intent) {
        Context context = App.getAppContext();
        if (App.MULTI_PROCESS_MODEM) {
            context.sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Leaves the IM state of the signed-out user and closes the open chat.
     */
    public void quitSelf() {
        quitSelfWithOutBroadcast();
        BCLocaLightweight.notifyChattingFinish(App.getAppContext());
    }

    /**
     * Leaves the IM state of the signed-out user: caches and pending photo.
     */
    public void quitSelfWithOutBroadcast() {
        mCacheMgr.cache().clear();
        mPhotoPath = null;
        mSendPhoto = false;
        mMessageContent = null;
    }
}

package jd.cdyjy.jimcore.db;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.DbCenter;
import jd.cdyjy.jimcore.core.dblib.entity.TbUserInfo;
import jd.cdyjy.jimcore.core.dblib.exception.DbException;
import jd.cdyjy.jimcore.core.dblib.sqlite.Selector;
import jd.cdyjy.jimcore.core.dblib.sqlite.WhereBuilder;
import jd.cdyjy.jimcore.core.dblib.table.TableUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.PinyinUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;
import jd.cdyjy.jimcore.db.dbtable.TbPatientInquiry;
import jd.cdyjy.jimcore.http.protocol.TCrashLog;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.ErpInfoGet;
import jd.cdyjy.jimcore.tools.GlobalUtils;

import net.sqlcipher.database.SQLiteDatabase;

public final class DbHelper {
    private static final String TAG = DbHelper.class.getSimpleName();
    public static final int VERSION = 20190610;
    public static final String NAME_LITE = "database2.db";
    public static final String NAME_TIMLINE = "database_inquire.db";
    public static       String NAME         = TcpConstant.IS_TIMLINE_MODE ? NAME_TIMLINE : NAME_LITE;

    public static String TbChatMessagesN;   //// chat_message
    public static String TbContactsN;       //// contacts
    public static String TbContactInfoN;    //// contact_info
    public static String TbUserInfoN;
    public static String TbPatientInquiryN;

    Context   context;
    DbCenter mDbCenter;
    private static volatile DbHelper instance = null;

    public static String owner() {
        return MyInfo.mMy == null ? null : MyInfo.mMy.pin;
    }

    public static synchronized DbHelper create(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    public static void clear() {
        close();
        instance = null;
    }

    public static synchronized DbHelper getInstance() {
        return instance == null ? create(App.getAppContext()) : instance;
    }

    private DbHelper(Context context) {
        TbChatMessagesN = TableUtils.getTableName(TbChatMessages.class);
        TbContactsN = TableUtils.getTableName(TbContacts.class);
        TbContactInfoN = TableUtils.getTableName(TbContactInfo.class);
        TbUserInfoN = TableUtils.getTableName(TbUserInfo.class);
        TbPatientInquiryN = TableUtils.getTableName(TbPatientInquiry.class);

        this.context = context;
        SQLiteDatabase.loadLibs(context);

        mDbCenter = new DbCenter(context);//创建数据库的地方
        if (App.RunCoreApp) {
            preCreateTable(mDbCenter.db());  //预创建表
            createUniqueKey(mDbCenter.db()); //创建需要的UNIQUE KEY 针对新安装的或者需要数据库升级的
        }

        Thread mRecToNormalThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recoveryMsgStatus();
            }
        });
        mRecToNormalThread.start();
    }

    private void preCreateTable(DbUtils db) {
        try {
            db.createTableIfNotExist(TbContactInfo.class);
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }

        try {
            db.createTableIfNotExist(TbContacts.class);
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }

        try {
            db.createTableIfNotExist(TbChatMessages.class);
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }

        try {
            db.createTableIfNotExist(TbMySetting.class);
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }

        try {
            db.createTableIfNotExist(TbPatientInquiry.class);
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }
    }


    /*
     * 通过RawSql创建唯一索引
     */
    private void createUniqueKey(DbUtils db) {
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u1 ON contact_info (uid)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u2 ON my_config (mypin)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u3 ON contacts (u3_mypin,u3_type,u3_uid)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u4 ON contact_label (mypin,labelId)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u5 ON chat_group_roster (mypin,gid,uid)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u6 ON chat_groups (mypin,gid)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u8 ON chat_message (msgid,rawMid)");
        db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u9 ON patient_inquiry (diagId)");
    }

    public static DbUtils db() {
        return DbHelper.getInstance().getDb();
    }

    public static void close() {
        db().close();
    }

    public DbUtils getDb() {
        return mDbCenter.db();
    }

    public DbCenter getDbCenter() {
        return mDbCenter;
    }


    private static final String SQL_CQ_01 = "select t1.id,t1.u3_mypin,t1.u3_type,t1.u3_uid,t1.u3_namecard,t1.u3_kind,"
            + "t1.u3_groupKind,t1.u3_opt,t1.u3_draft,t1.u3_unreadCount,t1.u3_datetime,"
            + "t1.u3_realName,t1.u3_userKind,t1.u3_avatar,"
            + "t2.msgid,t2.from2,t2.to2,t2.gid,t2.content,t2.groupKind,t2.name,t2.type,t2.state,"
            + "t2.mode,t2.mid,t2.rawMid,t2.datetime,t2.sessionKey,t2.msgType,t2.ext "
            + "from contacts as t1 left outer join chat_message as t2 "
            + " on case when t1.u3_draft is null then t1.u3_msgid else t1.u3_draft end = t2.msgid "
            + " where t1.u3_mypin='%s'";

    private static final String SQL_CQ_02 = "select t1.id,t1.u3_mypin,t1.u3_type,t1.u3_uid,t1.u3_namecard,t1.u3_kind,"
            + "t1.u3_groupKind,t1.u3_opt,t1.u3_draft,t1.u3_unreadCount,t1.u3_datetime,"
            + "t1.u3_realName,t1.u3_userKind,t1.u3_avatar,"
            + "t2.msgid,t2.from2,t2.to2,t2.gid,t2.content,t2.groupKind,t2.name,t2.type,t2.state,"
            + "t2.mode,t2.mid,t2.rawMid,t2.datetime,t2.sessionKey,t2.msgType,t2.ext "
            + "from contacts as t1 left outer join chat_message as t2 "
            + " on case when t1.u3_draft is null then t1.u3_msgid else t1.u3_draft end = t2.msgid "
            + " where t1.u3_mypin='%s' and t1.u3_type=%d";

    private static final String SQL_CQ_03 = "select id,u3_mypin,u3_type,u3_uid,u3_namecard,u3_kind,"
            + "u3_groupKind,u3_opt,u3_draft,u3_unreadCount,u3_labelId,u3_datetime,u3_realName,u3_userKind,u3_avatar "
            + "from contacts where u3_mypin='%s' and u3_type=%d";

    public static final  String SQL_FIX_CONDITION    = " mypin = '%s' AND sid = '%s' AND state <> %d ";
    public static final  String SQL_ORDER_BY         = " ORDER BY datetime desc,rawMid desc,mid desc,id desc  ";
    public static final  int CHAT_LIST_LIMIT    = 20; //默认20条
    private static String SQL_CHAT_01        = "id,mypin,sessionKey,ext,direction,state,msgid,from2,to2,gid,"
            + "content,groupKind,mode,mid,rawMid,datetime,msgType,name,"
            + "size,type,url,duration,thumbnailPath,localPath,desc,elapse,"
            + "attachmentState,mt,thumbnailUrl,thumbnailWidth,thumbnailHeight,diag_name,"
            + "diag_sex,diag_age,diag_case,diag_id,template_id,"
            + "rx_url,rx_id,sid,physical_date,physical_org,records_url,render";


    public static int getAutoID(String tablename, String where) {
        int _id = -1;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT id FROM %s WHERE %s", tablename, where);
            cursor = db().execQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                _id = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            // close
            DbUtils.closeQuietly(cursor);
        }
        return _id;
    }

    //------------------------------ 客户信息start --------------------------------//
    public static TbMySetting getMySetting() {
        TbMySetting my_config = null;
        try {
            WhereBuilder where = WhereBuilder.b("mypin", "=", DbHelper.owner());
            my_config = (TbMySetting) db().findFirst(Selector.from(TbMySetting.class).where(where));
            if (my_config == null) {
                my_config = new TbMySetting();
                my_config.mypin = DbHelper.owner();
                db().saveBindingId(my_config);
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return my_config;
    }

    public static void updateMySetting(TbMySetting mySetting) {
        try {
            db().update(mySetting);
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }
    }

    private static void doSaveContactInfo(TbContactInfo erp) throws DbException {
        if (!TextUtils.isEmpty(erp.uid)) {
            if (TcpConstant.IS_TIMLINE_MODE) {
                if (!TextUtils.isEmpty(erp.realname)) {
                    erp.fullPinyin = PinyinUtils.getPingYin(erp.realname);
                    erp.initialPinyin = PinyinUtils.getFirstSpell(erp.realname);
                } else {
                    erp.fullPinyin = erp.uid;
                    erp.initialPinyin = erp.uid;
                }
            } else {
                if (!TextUtils.isEmpty(erp.mShowName)) {
                    erp.fullPinyin = PinyinUtils.getPingYin(erp.mShowName);
                    erp.initialPinyin = PinyinUtils.getFirstSpell(erp.mShowName);
                } else if (!TextUtils.isEmpty(erp.realname)) {
                    erp.fullPinyin = PinyinUtils.getPingYin(erp.realname);
                    erp.initialPinyin = PinyinUtils.getFirstSpell(erp.realname);
                } else {
                    erp.fullPinyin = erp.uid;
                    erp.initialPinyin = erp.uid;
                }
            }
            long autoId = GlobalUtils.cacheMgr().cacheExistErpInfo(erp.uid);
            if (-1 != autoId) {
                erp.id = autoId;
                db().update(erp);
            } else {
                db().saveBindingId(erp);
            }

            //更新联系人里的关联信息
            updateAdditionalInfo(erp);
        }
    }

    public static void updateContactInfo(TbContactInfo entity) {
        if (!TextUtils.isEmpty(entity.uid)) {
            try {
                db().update(entity);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            updateAdditionalInfo(entity);
        }
    }

    public static void saveContactInfo(TbContactInfo erp) {
        //父级已经启动事务的需要由父层级进行commit或者rollback
        boolean isTransaction = false;
        SQLiteDatabase mDb = db().getDatabase();
        if (null != mDb) {
            isTransaction = mDb.inTransaction();
        }
        if (isTransaction) {
            try {
                doSaveContactInfo(erp);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        } else {
            //父级未启动事务
            try {
                db().beginTransaction();    //handled by db().endTransaction()
                doSaveContactInfo(erp);
                db().setTransactionSuccessful();//handled by db().endTransaction()
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            } finally {
                db().endTransaction();
            }
        }
    }

    public static void saveContactsInfo(List<TbContactInfo> erps) {
        try {
            db().beginTransaction();      //handled by db().endTransaction()
            for (TbContactInfo x : erps) {
                saveContactInfo(x);
            }
            db().setTransactionSuccessful();  //handled by db().endTransaction()
        } catch (Exception e) {
            LogUtils.e(TAG, "saveContactsInfo.Exception:" + e.toString());
        } finally {
            db().endTransaction();
        }
    }

    // 读取本地所有联系人信息
    public static List<TbContactInfo> getContactsInfos() {
        List<TbContactInfo> dbErps = null;
        try {
            String sql = String.format("SELECT uid,fullPinyin,initialPinyin,realname,avatar,userKind," +
                    "nickName,loginName,position,phone,tel,orgName,orgFullName,email,id,introduction," +
                    "gender FROM %s", TbContactInfoN);
            Cursor cursor = DbHelper.db().execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        dbErps = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TbContactInfo model = new TbContactInfo();
                            model.uid = cursor.getString(0);
                            model.fullPinyin = cursor.getString(1);
                            model.initialPinyin = cursor.getString(2);
                            model.realname = cursor.getString(3);
                            model.avatar = cursor.getString(4);
                            model.userKind = cursor.getInt(5);
                            model.nickName = cursor.getString(6);
                            model.loginName = cursor.getString(7);
                            model.position = cursor.getString(8);
                            model.phone = cursor.getString(9);
                            model.tel = cursor.getString(10);
                            model.orgName = cursor.getString(11);
                            model.orgFullName = cursor.getString(12);
                            model.email = cursor.getString(13);
                            model.id = cursor.getInt(14);
                            model.introduction = cursor.getString(15);
                            model.gender = cursor.getString(16);
                            dbErps.add(model);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                } finally {
                    DbUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return dbErps;
    }


    public static TbContactInfo getContactInfo(String uid) {
        TbContactInfo contactInfo = null;
        try {
            WhereBuilder where = WhereBuilder.b("uid", "=", uid);
            contactInfo = (TbContactInfo) db().findFirst(Selector.from(TbContactInfo.class).where(where));
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return contactInfo;
    }

    public static boolean deleteContactInfo(String uid) {
        boolean isOk = false;
        try {
            WhereBuilder where = WhereBuilder.b("uid", "=", uid);
            db().delete(TbContactInfo.class, where);
            GlobalUtils.cacheMgr().syncCacheContactInfo(uid);
            isOk = true;
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return isOk;
    }
    //------------------------------ 客户信息end ---------------------------------//

    //------------------------------ 我的联系人start -----------------------------//
    public static TbContacts getContact(String uid, int type) {
        TbContacts entitiy = null;
        try {
            WhereBuilder where = WhereBuilder.b("u3_mypin", "=", owner()).and("u3_uid", "=", uid).and("u3_type", "=", type);
            entitiy = (TbContacts) db().findFirst(Selector.from(TbContacts.class).where(where));
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return entitiy;
    }

    public static boolean deleteMyContacts(String uid) {
        boolean isOk = false;
        try {
            WhereBuilder where = WhereBuilder.b("u3_mypin", "=", owner()).and("u3_uid", "=", uid).and("u3_type", "=" , 2);
            db().delete(TbContacts.class, where);
            isOk = true;
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return isOk;
    }

    public static void replaceMyContact(TbContacts c) {
        if (null == c) {
            return;
        }
        try {
            c.mypin = DbHelper.owner();
            db().beginTransaction();  //handled by db().endTransaction()

            String where = String.format("u3_mypin='%s' AND u3_type=%d AND u3_uid='%s'",
                    owner(), c.type, c.uid);
            int autoId = DbHelper.getAutoID(TbContactsN, where);
            if (-1 == autoId) {//不存在
                db().saveBindingId(c);
            } else {//已存在
                c.id = autoId;
                db().update(c);
            }
            db().setTransactionSuccessful(); //handled by db().endTransaction()
        } catch (Exception e) {
            LogUtils.e(e.toString());
        } finally {
            db().endTransaction();
        }
    }

    public static boolean deleteRecentContacts(String uid) {
        String sql = String.format("DELETE FROM %s WHERE u3_mypin = '%s' AND u3_uid = '%s' AND (u3_type = %d OR u3_type = %d)",
                TbContactsN, owner(), uid, 1, 3);
        boolean isOk = db().execNonQuery(sql);
        if (isOk) {
            GlobalUtils.cacheMgr().syncCacheRecentContacts(uid);
        }
        return isOk;
    }

    public static boolean deleteAllRecentContacts() {
        boolean isOk = false;
        try {
            String sql = String.format("u3_mypin = '%s' AND (u3_type = %d OR u3_type = %d)",
                    owner(), 1, 3);
            WhereBuilder where = new WhereBuilder();
            where.expr(sql);
            db().delete(TbContacts.class, where);
            GlobalUtils.cacheMgr().syncCacheRecentContacts(null);
            isOk = true;
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return isOk;
    }

    private static boolean updateContactOpt(String uid, boolean opt, int bit) {
        boolean isOk = false;
        String sql = null;

        if (opt) {
            sql = String.format("UPDATE %s SET u3_opt = u3_opt | %d WHERE u3_mypin = '%s' and u3_uid = '%s' and u3_type = %d",
                    TbContactsN, bit, owner(), uid, 1);
        } else {
            sql = String.format("UPDATE %s SET u3_opt = u3_opt & ~%d WHERE u3_mypin = '%s' and u3_uid = '%s' and u3_type = %d",
                    TbContactsN, bit, owner(), uid, 1);
        }
        isOk = db().execNonQuery(sql);
        if (isOk) {
            GlobalUtils.cacheMgr().syncContactOpt(uid, opt, bit);
        }
        return isOk;
    }

    //更新界面输入模式
    public static boolean updateContactUIInputMode(String uid, boolean mode) {
        return updateContactOpt(uid, mode, TbContacts.IS_TEXT_INPUT_MODE);
    }

    //更新会话是否置顶
    public static boolean updateContactIsTop(String uid, boolean isTop) {
        return updateContactOpt(uid, isTop, TbContacts.IS_TOP);
    }

    //更新会话静音模式
    public static boolean updateContactMuteMode(String uid, boolean isMute) {
        return updateContactOpt(uid, isMute, TbContacts.IS_MUTE_MODE);
    }

    public static void setContactMuteStatusOn() {
        String sql = String.format("UPDATE %s SET u3_opt = u3_opt & ~%d WHERE u3_mypin = '%s' and u3_type = %d",
                TbContactsN, TbContacts.IS_MUTE_MODE, owner(), 1);
        db().execNonQuery(sql);
    }

    public static void setContactMuteStatus(List<String> offUids) {
        try {
            db().beginTransaction();
            setContactMuteStatusOn();
            String strOffUids = CoreCommonUtils.makeToArrayString(offUids, ",", "(", ")");
            String sql = String.format("UPDATE %s SET u3_opt = u3_opt | %d WHERE u3_mypin = '%s' and u3_type = %d and u3_uid IN %s",
                    TbContactsN, TbContacts.IS_MUTE_MODE, owner(), 1, strOffUids);
            db().execNonQuery(sql);
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    //----------------------- 我的聊天消息start ---------------------------
    public static boolean existChatMsg(TbChatMessages msg) {
        String where = String.format("msgid='%s'", msg.msgid);
        int autoId = getAutoID(TbChatMessagesN, where);
        return autoId != -1;// true 存在/false 不存在
    }

    public static int allUnreadCountForContact() {
        int _count = 0;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT sum(u3_unreadCount) as sum FROM %s WHERE u3_mypin = '%s' AND u3_opt & %d = 0",
                    TbContactsN, owner(), TbContacts.IS_MUTE_MODE);
            cursor = db().execQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                _count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return _count;
    }

    public static int unreadCountForContact(String pin) {
        int _count = 0;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT u3_unreadCount FROM %s WHERE u3_mypin = '%s' AND u3_uid = '%s' ",
                    TbContactsN, owner(), pin);
            cursor = db().execQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                _count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return _count;
    }

    public static boolean isATme(String sid, String regex) {
        boolean a = false;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT sid FROM chat_message Where mypin='%s' AND sid = '%s' AND state=%d AND content LIKE '%%%s%%'",
                    owner(), sid, 1, regex);
            cursor = db().execQuery(sql);
            if (cursor != null) {
                a = (cursor.getCount() > 0);
            }
        } catch (Throwable e) {
            LogUtils.d(e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return a;
    }

    private static int unreadCountByMsgTable(String sid) {
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT count(id) as c FROM chat_message WHERE mypin='%s' AND sid='%s' AND state = %d",
                    owner(), sid, 1);
            cursor = db().execQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return count;
    }


    public static boolean updateConatctUnreadCount(String sid, int unreadCount) {
        String sql = String.format("UPDATE %s SET u3_unreadCount = %d WHERE u3_mypin = '%s' AND u3_uid = '%s' AND (u3_type=%d OR u3_type=%d)",
                TbContactsN, unreadCount, owner(), sid, 1, 3);
        return db().execNonQuery(sql);
    }

    public static boolean clearAllUnreadCount() {
        String sql = String.format("UPDATE %s SET u3_unreadCount = 0 WHERE u3_mypin = '%s' AND (u3_type=%d OR u3_type=%d)",
                TbContactsN, owner(), 1, 3);
        return db().execNonQuery(sql);
    }


    public static void updateLastMsg(TbChatMessages msg, boolean exceptState) {
        if (TextUtils.isEmpty(msg.msgid)) {
            LogUtils.e("exception:updateLastMsg.msg.msgid is null");//没有msgid直接返回
            return;
        }
        LogUtils.d(TAG, "IncomeCharMsgProcessor-->>updateLastMsg->" + msg.toString());
        String sql = "";
        if (0 == msg.mid) {
            sql = String.format("UPDATE %s SET u3_mid = %d,u3_msgid = '%s',u3_datetime = '%s' WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type=%d",
                    TbContactsN, msg.rawMid, msg.msgid, msg.datetime, msg.mypin, msg.sid, 1);
        } else if (exceptState) {
            if (10003 == msg.mode) {
                sql = String.format("UPDATE %s SET u3_mid = %d,u3_msgid = '%s',u3_datetime = '%s' WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type = %d",
                        TbContactsN, msg.rawMid, msg.msgid, msg.datetime, msg.mypin, msg.sid, 1);
            } else {
                sql = String.format("UPDATE %s SET u3_mid = %d,u3_msgid = '%s',u3_datetime = '%s' WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type = %d AND u3_mid <= %d",
                        TbContactsN, msg.rawMid, msg.msgid, msg.datetime, msg.mypin, msg.sid, 1, msg.rawMid);
            }
        } else {
            boolean atme = isATme(msg.sid, MyInfo.mRuleATME);
            String ATme = atme ? String.format(",u3_opt = u3_opt | %d", TbContacts.IS_ATME) : "";

            int unreadCount = unreadCountByMsgTable(msg.sid);
            sql = String.format("UPDATE %s SET u3_unreadCount = %d,"
                            + "u3_mid = CASE WHEN u3_mid < %d OR u3_mid IS NULL THEN %d else u3_mid END,"
                            + "u3_msgid = CASE WHEN u3_mid < %d OR u3_mid IS NULL THEN '%s' else u3_msgid END, "
                            + "u3_datetime = CASE WHEN u3_mid < %d OR u3_mid IS NULL THEN '%s' else u3_datetime END %s "
                            + "WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type=%d",
                    TbContactsN, unreadCount, msg.rawMid, msg.rawMid, msg.rawMid, msg.msgid, msg.rawMid, msg.datetime, ATme, msg.mypin, msg.sid, 1);
        }
        db().execNonQuery(sql);
    }

    public static boolean updateDraftMsg(String msgId, String content) {
        String sql = String.format("UPDATE %s SET content='%s' WHERE msgid='%s'", TbChatMessagesN, quoteSqlText(content), quoteSqlText(msgId));
        return db().execNonQuery(sql);
    }

    public static void updateDraft(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET u3_draft = '%s' WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type = %d",
                TbContactsN, msg.msgid, msg.mypin, msg.sid, 1);
        db().execNonQuery(sql);
    }

    private static String quoteSqlText(String value) {
        return null == value ? null : value.replace("'", "''");
    }

    private static String tranToValueWithMarkOrNull(String value) {
        return null == value ? "NULL" : String.format("'%s'", value);
    }

    public static void updateAdditionalInfo(TbContactInfo contactInfo) {
        String sql = String.format("UPDATE %s SET u3_realName = %s,u3_userKind = %d,u3_avatar = %s WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type = %d",
                TbContactsN, tranToValueWithMarkOrNull(contactInfo.realname), contactInfo.userKind, tranToValueWithMarkOrNull(contactInfo.avatar), owner(), contactInfo.uid, 1);
        db().execNonQuery(sql);
    }

    public static void clearDraftAndSetLastMsgId(String sid, TbChatMessages lastMsg) {
        try {
            db().beginTransaction();   //handled by db().endTransaction()

            //清除草稿
            String sql = String.format("DELETE FROM %s WHERE mypin = '%s' AND sessionKey = '%s' AND state = %d",
                    TbChatMessagesN, owner(), sid, 11);
            db().execNonQuery(sql);

            //查询最新消息的来源
            String msgid = null;
            long mid = 0;
            if (null == lastMsg) {
                Cursor cursor = null;
                try {
                    sql = String.format("SELECT msgid,mid FROM chat_message WHERE mypin='%s' AND sessionKey='%s' ORDER BY datetime desc,mid desc LIMIT 1",
                            owner(), sid);
                    cursor = db().execQuery(sql);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToNext();
                        msgid = cursor.getString(0);
                        mid = cursor.getInt(1);
                    }
                } catch (Exception e) {
                    LogUtils.d(e.toString());
                } finally {
                    // close
                    DbUtils.closeQuietly(cursor);
                }
            } else {
                msgid = lastMsg.msgid;
                mid = lastMsg.mid;
            }

            //更新联系人 draft、msgid、mid
            if (TextUtils.isEmpty(msgid)) {
                sql = String.format("UPDATE %s SET u3_draft = NULL,u3_msgid = NULL,u3_mid = 0 WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type=%d",
                        TbContactsN, owner(), sid, 1);
            } else {
                sql = String.format("UPDATE %s SET u3_draft = NULL,u3_msgid = '%s',u3_mid = %d WHERE u3_mypin = '%s' AND u3_uid = '%s' AND u3_type=%d",
                        TbContactsN, msgid, mid, owner(), sid, 1);
            }
            db().execNonQuery(sql);

            db().setTransactionSuccessful(); //handled by db().endTransaction()
        } finally {
            db().endTransaction();
        }
    }

    private static boolean saveMsg(TbChatMessages msg) {
        boolean saved = false;
        try {
            msg.state = 1 == msg.state ? 0 : msg.state;

            db().save(msg);
            saved = true;

            if (11 == msg.state) {
                updateDraft(msg);
            } else if (CoreCommonUtils.isRealChatMsgClass(msg.mode)) {
                updateLastMsg(msg, true);
            }

            if (2 == msg.direction && !CoreCommonUtils.isGroupKind(msg)
                        && -1 == GlobalUtils.cacheMgr().cacheExistErpInfo(msg.from2)) {
                ErpInfoGet.iep_erp_get(msg.from2, true, null, false, true);
            }
        } catch (Exception e) {
            LogUtils.e("saveMsg----err = " + e.toString());
            TCrashLog crashLog = new TCrashLog(String.format("DbHelper.saveChatMessage()2 %s", e.toString()));
            crashLog.execute();
            LogUtils.e(e.toString());
        }
        return saved;
    }

    public static boolean saveChatMessage(TbChatMessages msg) {
        if (existChatMsg(msg)) {
            return false;
        }

        boolean isTransaction = false;
        SQLiteDatabase mDb = db().getDatabase();
        if (null != mDb) {
            isTransaction = mDb.inTransaction(); //if true，on the nest transaction
        }

        boolean saved = false;
        if (isTransaction) {
            saved = saveMsg(msg);
        } else {
            try {
                db().beginTransaction();
                saved = saveMsg(msg);
                db().setTransactionSuccessful();
            } finally {
                db().endTransaction();
            }
        }

        return saved;
    }

    public static TbContacts saveRecentContact(TbChatMessages msg) {
        LogUtils.e("TK", "----------saveRecentContact 1----");
        TbContacts userContact = new TbContacts();
        if (TextUtils.isEmpty(msg.mypin)) {
            userContact.mypin = MyInfo.mMy.pin;
        } else {
            userContact.mypin = msg.mypin;
        }

        userContact.uid = msg.sid;
        boolean isGroupMsg = CoreCommonUtils.isGroupKind(msg); //false 非群组
        boolean isFound = false;
        if (1 == msg.mt) {
            userContact.type = 3;
            userContact.namecard = msg.desc;
            userContact.reserve1 = msg.localPath;
        } else {
            userContact.type = 1;
            if (!isGroupMsg) {
                userContact.kind = "customer";
            }
            if (!isGroupMsg) {
                TbContactInfo entity = GlobalUtils.cacheMgr().getContactInfo(userContact.uid);
                if (null != entity) {
                    userContact.realName = entity.realname;
                    userContact.userKind = entity.userKind;
                    userContact.avatar = entity.avatar;
                    isFound = true;
                }
            }
        }
        userContact.datetime = msg.datetime;

        if (CoreCommonUtils.isRealChatMsgClass(msg.mode)) {
            userContact.mid = msg.rawMid;
            userContact.msgid = msg.msgid;
            userContact.setATMe(isATme(msg.sid ,MyInfo.mRuleATME));
            if (1 == msg.state) {
                userContact.unreadCount = 1;
            }
        }

        try {
            db().saveBindingId(userContact);
            if (!isFound && !isGroupMsg) {
                GlobalUtils.cacheMgr().ErpInfoGet(userContact.uid);
            }
            GlobalUtils.cacheMgr().putRecentContact(userContact);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return userContact;
    }


    public static void updateMsgStateToRead(String sid, long mid) {
        String sql = String.format("UPDATE %s SET state = %d WHERE mypin='%s' AND sid='%s' AND rawMid <= %d AND state = %d",
                TbChatMessagesN, 0, owner(), sid, mid, 1);
        db().execNonQuery(sql);
        updateConatctUnreadCount(sid, unreadCountByMsgTable(sid));
    }

    public static boolean deleteMsg() {
        boolean isOk = false;
        try {
            WhereBuilder where = WhereBuilder.b("mypin", "=", owner());
            db().delete(TbChatMessages.class, where);
            isOk = true;
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return isOk;
    }

    public static boolean deleteMsg(String msgid) {
        boolean isOk = false;
        try {
            WhereBuilder where = WhereBuilder.b("mypin", "=", owner()).and("msgid", "=", msgid);
            db().delete(TbChatMessages.class, where);
            isOk = true;
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return isOk;
    }

    public static boolean deleteMsg(List<String> list) {
        String param = CoreCommonUtils.makeToArrayString(list, ",", "(", ")");
        String sql = String.format("DELETE FROM %s WHERE mypin = '%s' AND msgid IN %s",
                TbChatMessagesN, owner(), param);
        return db().execNonQuery(sql);
    }

    public static List<TbChatMessages> getImgMsg(String uid) {
        List<TbChatMessages> imgs = null;
        try {
            String condition = String.format("mypin = '%s' and sid='%s' and type='%s' order by datetime,mid", owner(), uid, "image");
            imgs = db().findAll(Selector.from(TbChatMessages.class).expr(condition));
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return imgs;
    }

    //转换时间用于加载更多sql
    public static String diffDateTime(String datetime) {
        int unit = 13;
        int sec = 0;  //偏移秒数
        return DateTimeUtils.diffDateTime(datetime, unit, sec);
    }

    private static String buildWholeSQL(String uid, String sid, String subWhere) {
        StringBuffer whereStr = new StringBuffer();
        String exceptState = String.format(SQL_FIX_CONDITION, owner() ,sid ,11);
        whereStr.append(exceptState);
        if (!TextUtils.isEmpty(subWhere)) {
            whereStr.append(subWhere);
        }
        whereStr.append(SQL_ORDER_BY);
        return whereStr.toString();
    }


    private static String buildWhereCondition(String myPin, String sid, TbChatMessages lastMsg, String andWhere, boolean offsetTime) {
        StringBuffer subWhere = new StringBuffer();
        if (null != lastMsg) {
            if (0 == lastMsg.mid) {//无最新mid
                subWhere.append(String.format(" AND id < %d AND datetime <= '%s' AND msgid <> '%s' ",
                        lastMsg.id, offsetTime ? diffDateTime(lastMsg.datetime) : lastMsg.datetime, lastMsg.msgid));

            } else if (lastMsg.mid >= 2000000000) {// 本地的mid
                subWhere.append(String.format(" AND mid <= %d AND datetime <= '%s' AND msgid <> '%s' ",
                        lastMsg.mid, offsetTime ? diffDateTime(lastMsg.datetime) : lastMsg.datetime, lastMsg.msgid));
            } else if (lastMsg.mid < 0) {
                subWhere.append(String.format(" AND datetime < '%s' ", offsetTime ? diffDateTime(lastMsg.datetime) : lastMsg.datetime));
            } else {
                subWhere.append(String.format(" AND rawMid < %d AND datetime < '%s' ", lastMsg.mid, offsetTime ? diffDateTime(lastMsg.datetime) : lastMsg.datetime));
            }
        }

        if (!TextUtils.isEmpty(andWhere)) {
            subWhere.append(andWhere);
        }

        return buildWholeSQL(myPin, sid, subWhere.toString());
    }

    public static Cursor cursorForChatMsgs(String myPin, String sid, TbChatMessages lastMsg) {
        String sql = String.format("SELECT %s FROM %s WHERE %s LIMIT %d",
                SQL_CHAT_01, TbChatMessagesN,
                buildWhereCondition(myPin, sid, lastMsg, null, true),
                CHAT_LIST_LIMIT);

        Cursor cursor = db().execQuery(sql);
        return cursor;
    }

    public static Cursor cursorForChatMsgs(String mid) {
        String sql = String.format(Locale.CHINA, "SELECT %s FROM %s WHERE mid = \"%s\"",
                SQL_CHAT_01, TbChatMessagesN, mid);

        Cursor cursor = db().execQuery(sql);
        return cursor;
    }


    public static Cursor getDoctorReplyCountCursor(String myPin, String sid, TbChatMessages lastMsg, String andWhere) {
        String sql = String.format("SELECT %s FROM %s WHERE %s",
                SQL_CHAT_01, TbChatMessagesN,
                buildWhereCondition(myPin, sid, lastMsg, andWhere, true));

        Cursor cursor = db().execQuery(sql);
        return cursor;
    }


    public static List<TbChatMessages> getMsg2(String uid, String sid, TbChatMessages l) {
        List<TbChatMessages> _new = null;

        try {
            Selector selector = Selector.from(TbChatMessages.class).expr(buildWhereCondition(uid, sid, l, null, true)).limit(CHAT_LIST_LIMIT);
            _new = db().findAll(selector);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }

        return _new;
    }

    /**
     * 获取本地已经存储的消息mid
     */
    public static List<Integer> getMsg2Mids(String uid, String sid, TbChatMessages l) {
        List<Integer> mids = null;

        Cursor cursor = null;
        try {
            String sExpr = String.format(" AND mid < %d AND state <> %d AND state <> %d ",
                    2000000000,
                    10000,
                    10002);
            String sWhereCondition = buildWhereCondition(uid, sid, l, sExpr, true);
            String sql = String.format("SELECT rawMid FROM chat_message WHERE %s LIMIT %d", sWhereCondition, CHAT_LIST_LIMIT);
            cursor = DbHelper.db().execQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                mids = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int rawMid = cursor.getInt(0);
                    if (rawMid > 0) {
                        mids.add(cursor.getInt(0));
                    }
                }
                if (!mids.isEmpty()) {
                    Collections.sort(mids);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
            e.toString();
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return mids;
    }

    public static long msgCountForBefore(String uid, String sid, TbChatMessages l) {
        long _count = 0;

        try {
            String sExpr = String.format(" AND state <> %d ", 10002);
            String sWhereCondition = buildWhereCondition(uid, sid, l, sExpr, false);
            Selector selector = Selector.from(TbChatMessages.class).expr(sWhereCondition);
            _count = db().count(selector);
        } catch (Exception e) {
            LogUtils.d(e.toString());
            e.toString();
        }

        return _count;
    }

    public static List<TbChatMessages> getMsg3(String uid, String sid, TbChatMessages l, int id) {
        List<TbChatMessages> _new = null;

        try {
            String sExpr = String.format(Locale.CHINA, " AND id >= %d ", id);
            String sWhereCondition = buildWholeSQL(uid, sid, sExpr);

            Selector selector = Selector.from(TbChatMessages.class).expr(sWhereCondition);
            _new = db().findAll(selector);
        } catch (Exception e) {
            LogUtils.d(e.toString());
            e.printStackTrace();
        }

        return _new;
    }

    public static TbChatMessages getMsg(String msgid) {
        TbChatMessages msg = null;
        WhereBuilder where = WhereBuilder.b("mypin", "=", owner()).and("msgid", "=", msgid);
        try {
            msg = (TbChatMessages) db().findFirst(Selector.from(TbChatMessages.class).where(where));
        } catch (DbException e) {
            LogUtils.d(e.toString());
        }
        return msg;
    }

    public static void updateMsgState(String sid) {
        if (null == MyInfo.mMy) {
            return;
        }

        try {
            db().beginTransaction();
            String sql = String.format("UPDATE %s SET state = %d WHERE mypin='%s' AND sid='%s' AND state=%d",
                    TbChatMessagesN, 0, owner(), sid, 1);
            db().execNonQuery(sql);
            updateConatctUnreadCount(sid, 0);
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    public static void updateAllMsgState(String sid) {
        if (null == MyInfo.mMy) {
            return;
        }

        try {
            db().beginTransaction();
            String sql = String.format("UPDATE %s SET state = %d WHERE mypin='%s'",
                    TbChatMessagesN, 0, owner());
            db().execNonQuery(sql);
            clearAllUnreadCount();
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    public static ArrayList<String> getAllSid() {
        if (null == MyInfo.mMy) {
            return null;
        }
        ArrayList<String> mids = null;
        Cursor cursor = null;
        try {
            String sql = String.format("select distinct sid from %s where mypin='%s'", TbChatMessagesN, owner());
            cursor = db().execQuery(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mids = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String sid = cursor.getString(0);
                        mids.add(sid);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return mids;
    }

    public static void updateMsgMid(String msgid, long mid) {
        try {
            db().beginTransaction();
            String sql = String.format("UPDATE %s SET state = %d,rawMid = %d,mid = %d WHERE msgid = '%s'", TbChatMessagesN, 3, mid, mid, msgid);
            db().execNonQuery(sql);

            sql = String.format("UPDATE %s SET u3_mid = %d WHERE u3_msgid = '%s'", TbContactsN, mid, msgid);
            db().execNonQuery(sql);
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
    }

    public static boolean updateMsgState(String msgid, int state) {
        String sql = String.format("UPDATE %s SET state = %d WHERE msgid = '%s' AND state <> %d", TbChatMessagesN, state, msgid, 3);
        return db().execNonQuery(sql);
    }

    public static boolean updateChatMessageRead(String rawMid) {
        String sql = String.format(Locale.CHINA, "UPDATE %s SET state = %d WHERE rawMid = '%s'", TbChatMessagesN, 0, rawMid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsgAttachmentStatus(String msgid, int status) {
        String sql = String.format("UPDATE %s SET attachmentState = %d WHERE msgid = '%s'", TbChatMessagesN, status, msgid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsg3(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET state = %d, elapse = %d, attachmentState = %d, localPath = '%s' WHERE msgid = '%s'",
                TbChatMessagesN, msg.state, msg.elapse, msg.attachmentState, msg.localPath, msg.msgid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsg2(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET state = %d, attachmentState = %d WHERE msgid = '%s'",
                TbChatMessagesN, msg.state, msg.attachmentState, msg.msgid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsg(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET state=%d,url='%s',attachmentState=%d,content='%s',datetime='%s' WHERE msgid = '%s'",
                TbChatMessagesN, msg.state, quoteSqlText(msg.url), msg.attachmentState, quoteSqlText(msg.content),
                quoteSqlText(msg.datetime), quoteSqlText(msg.msgid));
        return db().execNonQuery(sql);
    }

    public static boolean updateMsgLocalFile(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET localPath = '%s' WHERE msgid = '%s'", TbChatMessagesN, msg.localPath, msg.msgid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsgThumbnailFile(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET thumbnailPath='%s',thumbnailWidth=%d,thumbnailHeight=%d WHERE msgid = '%s'",
                TbChatMessagesN, msg.thumbnailPath, msg.thumbnailWidth, msg.thumbnailHeight, msg.msgid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsgUrl(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET url = '%s' WHERE msgid = '%s'", TbChatMessagesN, msg.url, msg.msgid);
        return db().execNonQuery(sql);
    }

    public static boolean updateMsgContent(TbChatMessages msg) {
        String sql = String.format("UPDATE %s SET content = '%s' WHERE msgid = '%s'", TbChatMessagesN,
                quoteSqlText(msg.content), quoteSqlText(msg.msgid));
        return db().execNonQuery(sql);
    }

    public static boolean updateUnreadMsg() {
        boolean res = false;
        try {
            db().beginTransaction();
            String sql = String.format("UPDATE %s SET state = %d WHERE mypin = '%s' and state = %d", TbChatMessagesN, 0, owner(), 1);
            res = db().execNonQuery(sql);
            if (res) {
                res = clearAllUnreadCount();
            }
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
        }
        return res;
    }

    public static int getBaseCountMsgId(String sid) {
        int mid = 2000000000;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT mid FROM %s WHERE mypin='%s' AND sessionKey='%s' AND mid > %d ORDER BY mid desc",
                    TbChatMessagesN, owner(), sid, 2000000000);
            cursor = db().execQuery(sql);
            LogUtils.d(TAG, "parseMixedImageAndTextMsg.getBaseCountMsgId.sql=" + sql);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                mid = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        LogUtils.d(TAG, "parseMixedImageAndTextMsg.getBaseCountMsgId.baseNumber=" + mid);
        return mid;
    }

    public static int getUnreadMaxMid(String sid) {
        int maxRawMid = -1; //unread max rawMid invalidation
        try {
            String sql = String.format("SELECT max(rawMid) as mid FROM %s WHERE mypin = '%s' and sid='%s' and state=%d",
                    TbChatMessagesN, owner(), sid, 1);
            Cursor cursor = db().execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            maxRawMid = cursor.getInt(0);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                } finally {
                    DbUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
            e.toString();
        }
        return maxRawMid;
    }

    /**
     * 获取会话中已读消息的最大id
     *
     */
    public static int getMinMidMsgId(String sid) {
        int mid = -1;
        try {
            String sql = String.format("SELECT max(id) as id FROM chat_message where mypin='%s' and sid = '%s' and state = 0",
                    owner(), sid);
            Cursor cursor = DbHelper.db().execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            mid = cursor.getInt(0);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                } finally {
                    DbUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return mid;
    }

    public static void getReadMsgDiv(String sid, int[] mids) {
        mids[1] = -1;
        mids[0] = -1;
        try {
            String sql = String.format(
                    "SELECT max(mid) as mid,id,state FROM chat_message where mypin='%s' and sessionKey = '%s' and state = %d and mid < %d union SELECT min(mid) as mid,id,state FROM chat_message where mypin='%s' and sid = '%s' and state = %d and mid < %d",
                    owner(), sid, 0, 2000000000, owner(), sid, 1,
                    2000000000);
            Cursor cursor = DbHelper.db().execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int mid = cursor.getInt(0);
                            int id = cursor.getInt(1);
                            int state = cursor.getInt(2);
                            if (state == 0 && id > 0) {
                                mids[0] = id;
                            } else if (1 == state && id > 0) {
                                mids[1] = mid;
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                } finally {
                    DbUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
    }

    public static void clearDbForChatMesageTable(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return;
        }

        try {
            String sql = String.format("SELECT sid,count(id) as c FROM chat_message GROUP BY sessionKey ORDER BY c desc");
            List<String> sids = new ArrayList<>();
            Cursor cursor = db().execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            String sid = cursor.getString(0);
                            int c = cursor.getInt(1);
                            if (c <= 200) {
                                break;
                            }
                            if (!TextUtils.isEmpty(sid)) {
                                sids.add(sid);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                } finally {
                    DbUtils.closeQuietly(cursor);
                }
            }

            if (!sids.isEmpty()) {
                String invalues = CoreCommonUtils.makeToArrayString(sids, ",", "(", ")");
                if (!TextUtils.isEmpty(invalues)) {
                    sql = String.format("DELETE FROM %s WHERE datetime < '%s' and sessionKey IN %s", TbChatMessagesN, datetime, invalues);
                    db().execNonQuery(sql);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
    }


    /**
     * request all recent contacts include the content of message,and replace content of msg to latest msg
     */
    public static Cursor cursorForRecentContactsMsg() {
        final String SQL = "select t1.id,t1.u3_mypin,t1.u3_type,t1.u3_uid,t1.u3_namecard,t1.u3_kind,"
                + "t1.u3_groupKind,t1.u3_opt,t1.u3_draft,t1.u3_unreadCount,t1.u3_datetime,t1.u3_realName,t1.u3_userKind,t1.u3_avatar,"
                + "t2.msgid,t2.from2,t2.to2,t2.gid,t2.content,t2.groupKind,t2.name,t2.type,t2.state,t2.mode,t2.mid,t2.rawMid,t2.datetime,t2.sessionKey,"
                + "t2.msgType,t2.ext "
                + "from contacts as t1 left outer join chat_message as t2 "
                + " on case when t1.u3_draft is null then t1.u3_msgid else t1.u3_draft end = t2.msgid "
                + " where t1.u3_mypin='%s' and t1.u3_type=%d";

        String sql = String.format(SQL, DbHelper.owner(), 1);
        Cursor cursor = DbHelper.db().execQuery(sql);
        return cursor;
    }

    public static Cursor cursorForMyContacts() {
        String sql = String.format(SQL_CQ_03, DbHelper.owner(), 2);
        Cursor cursor = DbHelper.db().execQuery(sql);
        return cursor;
    }

    public static long countForUploadStart() {
        long count = 0;
        try {
            WhereBuilder where = WhereBuilder.b("mypin", "=", owner()).and("attachmentState", "=", 8);
            count = db().count(Selector.from(TbChatMessages.class).where(where));
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return count;
    }

    public static long countForDownloadStart() {
        long count = 0;
        try {
            WhereBuilder where = WhereBuilder.b("mypin", "=", owner()).and("attachmentState", "=", 3);
            count = db().count(Selector.from(TbChatMessages.class).where(where));
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return count;
    }

    public static boolean resetUploadStatus() {
        String sql = String.format(
                "UPDATE %s SET attachmentState = %d WHERE mypin = '%s' AND attachmentState = %d",
                TbChatMessagesN, 6, owner(), 8);
        return db().execNonQuery(sql);
    }

    public static boolean resetDownloadStatus() {
        String sql = String.format(
                "UPDATE %s SET attachmentState = %d WHERE mypin = '%s' AND attachmentState = %d",
                TbChatMessagesN, 2, owner(), 3);
        return db().execNonQuery(sql);
    }

    public static boolean recoveryMsgStatus() {
        String sql = String.format(
                "UPDATE %s SET state = %d WHERE state = %d",
                TbChatMessagesN, 4, 2);
        return db().execNonQuery(sql);
    }

    public static boolean insertBatchOperation(List<? extends Object> list) {
        return db().exeInsertBatchOperaton(list);
    }

    /**
     * 仅针对IM内部内核 ， 账户表，当前用户信息，只有一个用户有效
     */
    public static void saveUserInfo(TbUserInfo userInfo) {
        try {
            TbUserInfo user = db().findFirst(TbUserInfo.class);
            if (null == user) {
                db().save(userInfo);
            } else {
                userInfo.id = user.id;
                db().update(userInfo);
            }
        } catch (DbException e) {

        }
    }

    public static boolean hasUserInfo(String jdMe) {
        String where = String.format("mypin='%s'", jdMe);
        int autoId = getAutoID(TbUserInfoN, where);
        return -1 != autoId;
    }

    public static void updateUserInfo(String aid) {
        String sql = String.format("UPDATE %s SET aid='%s'", TbUserInfoN, aid);
        db().execNonQuery(sql);
    }

    public static TbUserInfo getUserInfo() {
        TbUserInfo user = null;
        try {
            user = db().findFirst(TbUserInfo.class);
        } catch (DbException e) {

        }
        return user;
    }

    public static void deleteUserInfo() {
        try {
            db().deleteAll(TbUserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空用户信息中的jdme_token和aid
     */
    public static void removeInfoWithOutPin() {
        String sql = String.format("UPDATE %s SET jdme_token = NULL, aid = NULL", TbUserInfoN);
        db().execNonQuery(sql);
    }

    /**
     * 用u3_uid作为key，u3_mid作为value
     */
    public static Map<String, Integer> getRecentContactMid() {
        Map<String, Integer> v = new ArrayMap<>();
        try {
            String sql = String.format("SELECT u3_uid,u3_mid FROM %s WHERE u3_type = %d",
                    TbContactsN, 1);
            Cursor cursor = DbHelper.db().execQuery(sql);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            v.put(cursor.getString(0),
                                    cursor.getInt(1));
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.d(e.toString());
                } finally {
                    DbUtils.closeQuietly(cursor);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return v;
    }

    public static boolean hasUnReadMsg() {
        boolean b = false;
        Cursor cursor = null;
        if (MyInfo.mMy != null) {
            try {
                String sql = String.format("SELECT id FROM %s WHERE mypin = '%s' AND state = %d",
                        TbChatMessagesN, owner(), 1);
                cursor = DbHelper.db().execQuery(sql);
                if (cursor != null && cursor.getCount() > 0) {
                    b = true;
                }
            } catch (Exception e) {

            } finally {
                DbUtils.closeQuietly(cursor);
            }
        }
        return b;
    }

    /*
     * 测试获取未读数
     */
    public static int countForUnReadByDiffSessionKey() {
        Cursor cursor = null;
        int result = 0;
        try {
            String owner = DbHelper.owner();
            Log.e("Tod", "--- owner : " + owner);

            String sql = String.format(Locale.CHINA, "SELECT * FROM %s WHERE mypin=\"%s\" AND state=%d group by sessionKey", TbChatMessagesN, DbHelper
                    .owner(), 1);

            cursor = DbHelper.db().execQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                result = cursor.getCount();

                if (cursor.moveToNext()) {
                    TbChatMessages tbChatMessages = TbChatMessages.loadFromDatabaseCursor(cursor);
                    String pin = cursor.getString(cursor.getColumnIndex("mypin"));
                    int status = cursor.getInt(cursor.getColumnIndex("state"));
                    cursor.getString(cursor.getColumnIndex("type"));
                    Log.e("Tod", "--- PIN : " + pin + " ##Status:" + status + "  #TbChatMessages : " + tbChatMessages
                            .toString());
                    Log.e("Tod", "--Content:");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return result;
    }

    public static int countForUnReadOfInquirying(String sessionkeys) {
        if (sessionkeys != null) {
            Cursor cursor = null;
            int result = 0;
            try {
                String sql = String.format(Locale.CHINA,
                        "SELECT * FROM %s WHERE sid IN (%s) AND mypin=\"%s\" AND state=%d group by sid",
                        TbChatMessagesN,
                        sessionkeys,
                        DbHelper.owner(),
                        1);

                cursor = DbHelper.db().execQuery(sql);
                if (cursor != null && cursor.getCount() > 0) {
                    result = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeQuietly(cursor);
            }
            return result;
        }
        return 0;
    }

    /**
     * 搜索聊天记录 模糊搜索
     *
     * @param what 搜索条件
     * @return 返回 所有符合的条目
     */
    public static List<TbChatMessages> queryChatLogs(String what) {
        if (TextUtils.isEmpty(what)) {
            return null;
        }

        List<TbChatMessages> logsList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 转义双引号，避免关键字破坏SQL语句
            String keyWord = what.replace("\"", "\"\"");
            String sql = String.format(Locale.CHINA, "SELECT id, diag_id, content, mid, sid, datetime " +
                    "FROM %s WHERE type=\"text\" AND content LIKE \"%%%s%%\"", TbChatMessagesN, keyWord);
            cursor = DbHelper.db().execQuery(sql);
            while (cursor != null && cursor.moveToNext()) {
                TbChatMessages chatMessages = TbChatMessages.createFromDatabaseCursor(cursor);
                logsList.add(chatMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return logsList;
    }

    /**
     * 插入数据前先进行查询，如果有，就不插入，没有就插入
     *
     * @param data 需要插入的数据
     */
    public static void insertOrUpdatePatientInquiryData(TbPatientInquiry data) {
        if (data == null) {
            return;
        }

        Cursor cursor = null;
        try {
            String selectSql = String.format(Locale.CHINA,
                    "SELECT id FROM %s WHERE diagId=\"%s\"", TbPatientInquiryN, data.diagId);
            cursor = DbHelper.db().execQuery(selectSql);
            if (cursor == null || cursor.getCount() == 0) {
                List<TbPatientInquiry> dataList = new ArrayList<>();
                dataList.add(data);
                insertBatchOperation(dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeQuietly(cursor);
        }

    }

    /**
     * 需要做好判空， 有可能为null
     *
     * @param sid 会话ID
     * @return 有可能为 null
     */
    public static TbPatientInquiry querySimplePatient(String sid) {
        if (sid == null) {
            return null;
        }

        Cursor cursor = null;
        TbPatientInquiry simplePatient = null;
        try {
            String selectSql = String.format(Locale.CHINA,
                    "SELECT patientId, patientName, patientAge, patientGender FROM %s WHERE sid=\"%s\"",
                    TbPatientInquiryN, sid);
            cursor = db().execQuery(selectSql);
            if (cursor != null && cursor.moveToNext()) {
                int index = 0;
                simplePatient = new TbPatientInquiry();
                simplePatient.patientId = cursor.getLong(index++);
                simplePatient.patientName = cursor.getString(index++);
                simplePatient.patientAge = cursor.getString(index++);
                simplePatient.patientGender = cursor.getInt(index++);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return simplePatient;

    }
    //----------------------- 我的聊天消息end ---------------------------

}

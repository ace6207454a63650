/*
 * Holds process-wide state for the signed-in account in static fields: the user built from the
 * stored account, the settings row read from and written back to the database, and the key and
 * type of the chat session that is open. Nothing here loads on its own, so mMy stays null until
 * loadMyInfo runs.
 */
package jd.cdyjy.jimcore.core.ipc_global;

import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;

/**
 * 我的账号信息 配置参数
 */
public class MyInfo {
    public static final String TAG = MyInfo.class.getSimpleName();

    public static volatile UserInfo mMy;
    public static TbMySetting mConfig = new TbMySetting();
    public static volatile String mRuleATME;
    private static volatile String mChattingSessionKey;
    private static volatile String mChattingSessionType;


    public static volatile boolean mMainUiShowing = false;

    public static void loadMyInfo(){
        // Gets null when no account is stored or its pin is empty.
        mMy = MyAccountInfo.get();
    }


    public static void loadMySetting(){
        mConfig = DbHelper.getMySetting();
    }

    public static void saveMySetting(){
        DbHelper.updateMySetting(mConfig);
    }

    public static boolean isChatting(String key)
    {
        // Throws NullPointerException for a null key, and returns false while no session is set.
        return key.equals(mChattingSessionKey);
    }
    public static void setChattingSession(String key,String type)
    {
        mChattingSessionKey=key;
        mChattingSessionType=type;
    }
    public static String getChattingSessionKey()
    {
        return mChattingSessionKey;
    }
    public static String getChattingSessionType()
    {
        return mChattingSessionType;
    }
    public static void clearChattingSession()
    {
        mChattingSessionKey=null;
        mChattingSessionType=null;

    }
}

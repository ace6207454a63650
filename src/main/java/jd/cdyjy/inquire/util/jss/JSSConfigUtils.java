/*
 * Keeps the JSS settings in one lazily created instance: access and secret keys, bucket names,
 * host and timeout, plus the JCSRestService built from them. Construction loads the values from a
 * private SharedPreferences file, decrypting the keys and host with AESUtils, then sets up
 * ConfigManager and the service. initJSSConfig compares a server auth message with the cached
 * values and, when any differs, saves the values, updates the instance and rebuilds the service.
 * clear drops the instance so that the next getInst reloads from preferences. Several steps depend
 * on TcpConstant.IS_TIMLINE_MODE.
 */
package jd.cdyjy.inquire.util.jss;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.jss.sdk.security.JCSCredentials;
import com.jd.jss.sdk.service.config.ConfigManager;
import com.jd.jss.sdk.service.impl.rest.httpclient.JCSRestService;

import java.io.Serializable;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.AESUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * JSS 读取 从本地配置文件
 */
public class JSSConfigUtils implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Preference keys. The bucket-name keys also appear as string literals with the same values in
     * init and initJSSConfig.
     */
    public static final String PK_DATETIME = "jssdateTime";
    public static final String PK_JSSACCESSKEY = "jssAccessKey";
    public static final String PK_JSSFILEBUCKETNAME = "jssFileBucketName";
    public static final String PK_JSSHOSTNAME = "jssHostName";
    public static final String PK_JSSIMGBUCKETNAME = "jssImgBucketName";
    public static final String PK_JSSSERCRETKEY = "jssSercretkey";
    public static final String PK_JSSTIMEOUT = "jssTimeout";

    public String jssAccessKey;
    /**
     * Defaults for the bucket names and host. In timeline mode init and initJSSConfig never change
     * them. Otherwise init replaces both bucket names with the stored values, or with null when
     * none is stored.
     */
    public String jssFileBucketName = "files.example";
    public String jssHostName = "https://files.example";
    public String jssImgBucketName = "files.example";
    public String jssSercretkey;
    /**
     * Never read from or saved to preferences here; init and initJSSConfig both pass the field to
     * ConfigManager as it stands.
     */
    public String jssTimeout = "60000";

    /**
     * Null until init reaches the end of its try block, and left unchanged when init throws first.
     * JSSUploadFileUtils runs init again when it finds this field null.
     */
    public JCSRestService service;

    private static JSSConfigUtils mInst;

    /**
     * JSS配置信息预缓存的SP名字
     */
    private static final String SHARED_PREFERENCE_NAME = "__jss_sdk_config__";

    private JSSConfigUtils()
    {
        // 初始化配置信息
        init(App.getAppContext());
    }

    /**
     * 获取单例对象
     */
    public synchronized static JSSConfigUtils getInst()
    {
        // Synchronized so that two threads cannot each create an instance. The constructor runs
        // init, so the first call reads preferences on the calling thread.
        if (mInst == null)
        {
            mInst = new JSSConfigUtils();
        }
        return mInst;
    }

    /**
     * 主动将单例对象置空 执行本方法以后，再次调用就可以重新获取一个新的单例对象了
     */
    public synchronized static void clear()
    {
        // The new instance reloads from preferences, which initJSSConfig has already written, so
        // saved updates are not lost.
        mInst = null;
    }

    @Override
    public String toString()
    {
        return "JSSConfigMessage [jssAccessKey=" + jssAccessKey + ", jssFileBucketName=" + jssFileBucketName + ", jssHostName="
                + jssHostName + ", jssImgBucketName=" + jssImgBucketName + ", jssSercretkey=" + jssSercretkey + ", jssTimeout="
                + jssTimeout + "]";
    }

    /**
     * 初始化预缓存的JSS
     */
    public void init(Context context)
    {
        /** 本地预存的JSS的配置文件 **/
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        try
        {
            // access key and secret key
            String jssAccessKeyStr = sp.getString(PK_JSSACCESSKEY, null);
            // Each key is decrypted only when stored. An absent or empty value leaves the field as
            // it is, which is null on a new instance.
            if (!TextUtils.isEmpty(jssAccessKeyStr))
            {
                jssAccessKey = AESUtils.decrypt(jssAccessKeyStr, CoreCommonUtils.getKey());
            }
            String jssSercretkeyStr = sp.getString(PK_JSSSERCRETKEY, null);
            if (!TextUtils.isEmpty(jssSercretkeyStr))
            {
                jssSercretkey = AESUtils.decrypt(jssSercretkeyStr, CoreCommonUtils.getKey());
            }
            // Bucket names are stored as plain text and the host in encrypted form; the host keeps
            // its default when nothing is stored.
            if (!TcpConstant.IS_TIMLINE_MODE)
            {
                jssImgBucketName = sp.getString("jssImgBucketName", null);
                jssFileBucketName = sp.getString("jssFileBucketName", null);
                String tmpjssHostNameStr = sp.getString(PK_JSSHOSTNAME, null);
                if (!TextUtils.isEmpty(tmpjssHostNameStr))
                {
                    jssHostName = AESUtils.decrypt(tmpjssHostNameStr, CoreCommonUtils.getKey());
                }
            }

            // The mode argument is 1 in timeline mode and 3 otherwise.
            ConfigManager.getInstance()
                         .init(App.getAppContext(), TcpConstant.IS_TIMLINE_MODE ? 1 : 3, jssHostName, jssTimeout);

            // Built even when a key is still null; JSSUploadFileUtils checks the key strings
            // itself before relying on the service.
            JCSCredentials cr = new JCSCredentials(jssAccessKey, jssSercretkey);
            service = new JCSRestService(cr);
        }
        catch (Exception e)
        {
            // Any exception above, such as a failed decrypt, skips the ConfigManager setup and the
            // service creation; it is only logged.
            LogUtils.e(e.toString());
        }

    }

    /**
     * 更新配置文件
     */
    public static void initJSSConfig(Context context, auth_result.Body message)
    {
        try
        {
            // hasChanged is set by the first field that differs, and the later tests are then
            // skipped. A null field in the message never counts as a change. The single jssBucket
            // value is compared with both bucket names. Buckets and host are compared only outside
            // timeline mode, so in timeline mode a message that differs only in jssHost saves
            // nothing.
            boolean hasChanged = false;
            if (null != message.jssAccessKey && !message.jssAccessKey.equals(getInst().jssAccessKey))
            {
                hasChanged = true;
            }
            if (!hasChanged)
            {
                if (null != message.jssSecretKey && !message.jssSecretKey.equals(getInst().jssSercretkey))
                {
                    hasChanged = true;
                }

            }
            if (!TcpConstant.IS_TIMLINE_MODE)
            {
                if (!hasChanged)
                {
                    if (null != message.jssBucket && !message.jssBucket.equals(getInst().jssFileBucketName))
                    {
                        hasChanged = true;
                    }
                }
                if (!hasChanged)
                {
                    if (null != message.jssBucket && !message.jssBucket.equals(getInst().jssImgBucketName))
                    {
                        hasChanged = true;
                    }
                }
                if (!hasChanged)
                {
                    if (null != message.jssHost && !message.jssHost.equals(getInst().jssHostName))
                    {
                        hasChanged = true;
                    }
                }
            }
            if (hasChanged)
            {
                SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // access key and secret key; a field missing from the message keeps its current value
                String accessKey = null != message.jssAccessKey ? message.jssAccessKey : getInst().jssAccessKey;
                String secretKey = null != message.jssSecretKey ? message.jssSecretKey : getInst().jssSercretkey;
                String fileBucket = null != message.jssBucket ? message.jssBucket : getInst().jssFileBucketName;
                String imgBucket = null != message.jssBucket ? message.jssBucket : getInst().jssImgBucketName;
                String host = null != message.jssHost ? message.jssHost : getInst().jssHostName;
                // Keys and host are stored encrypted with the same key init uses to decrypt them;
                // bucket names are stored as plain text, which matches how init reads them.
                if (null != accessKey)
                {
                    String jssAccessKeyStr = AESUtils.encrypt(accessKey, CoreCommonUtils.getKey());
                    editor.putString(PK_JSSACCESSKEY, jssAccessKeyStr);
                }
                if (null != secretKey)
                {
                    String jssSecretStr = AESUtils.encrypt(secretKey, CoreCommonUtils.getKey());
                    editor.putString(PK_JSSSERCRETKEY, jssSecretStr);
                }
                if (!TcpConstant.IS_TIMLINE_MODE)
                {
                    if (null != host)
                    {
                        String jorjss = AESUtils.encrypt(host, CoreCommonUtils.getKey());
                        editor.putString(PK_JSSHOSTNAME, jorjss);
                    }
                    // If fileBucket or imgBucket is null here, init later reads null for that
                    // name.
                    editor.putString("jssFileBucketName", fileBucket);
                    editor.putString("jssImgBucketName", imgBucket);
                }

                // commit writes synchronously before the instance is updated, so a later reload
                // sees the new values.
                editor.commit();

                /** 更新成员变量 **/
                getInst().jssAccessKey = accessKey;
                getInst().jssSercretkey = secretKey;
                // Outside timeline mode the cached bucket names and host follow the saved values;
                // in timeline mode only the keys change.
                if (!TcpConstant.IS_TIMLINE_MODE)
                {
                    getInst().jssImgBucketName = imgBucket;
                    getInst().jssFileBucketName = fileBucket;
                    getInst().jssHostName = host;
                }
                // Reinitialises ConfigManager and replaces the service, so later uploads use the
                // new credentials.
                ConfigManager.getInstance()
                             .init(App.getAppContext(), TcpConstant.IS_TIMLINE_MODE ? 1 : 3, getInst().jssHostName,
                                     getInst().jssTimeout);
                JCSCredentials cr = new JCSCredentials(accessKey, secretKey);
                getInst().service = new JCSRestService(cr);
            }

        }
        catch (Exception e)
        {
            // Any exception, including one from a null message, is only logged and not rethrown.
            LogUtils.e(e.toString());
        }
    }
}

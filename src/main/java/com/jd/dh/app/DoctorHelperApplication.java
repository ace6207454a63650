/*
 * Application class that, on creation, stores the application context and resources in static
 * fields and then runs a fixed sequence of library and SDK setup, but only in the main process.
 * The rest of the app reaches shared state through static accessors: context(), resources() and
 * the resource helpers, getApplicationComponent(), globalUIHandler and getDraftState(). These
 * accessors return null or throw until onCreate has run, and the Dagger component stays null in
 * any other process. The login cookie and the common request parameters are written into static
 * fields of DoctorHelperApi.
 */
package com.jd.dh.app;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jd.andcomm.app.AppInitial;
import com.jd.andcomm.app.Ext;
import com.jd.andcomm.helper.RxDraftHelper;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.internal.di.components.ApplicationComponent;
import com.jd.dh.app.internal.di.components.DaggerApplicationComponent;
import com.jd.dh.app.internal.di.modules.AppModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.push.JDPushReceiver;
import com.jd.dh.app.utils.ActivityHistoryManager;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.DeviceFingerUtils;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.Utils;
import com.jd.dh.data.cache.DiskCacheHepler;
import com.jd.push.lib.MixPushManager;
import com.jingdong.common.jdreactFramework.JDReactHelper;
import com.jingdong.common.jdreactFramework.utils.NetConfig;
import com.jingdong.jdreact.plugin.network.Config;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;

public class DoctorHelperApplication extends MultiDexApplication {
    private static final String CONFIG_DRAFT_STATE_PRE = "CONFIG_DRAFT_STATE_PRE";
    private static ApplicationComponent applicationComponent;
    /**
     * Created when the class loads and bound to the main looper, so anything posted to it runs on
     * the UI thread, whichever thread posts it.
     */
    public static Handler globalUIHandler = new Handler(Looper.getMainLooper());
    public static DoctorHelperApplication instance;
    /**
     * Both stay null until onCreate; _resources is replaced on every configuration change so later
     * lookups follow the current configuration.
     */
    private static Resources _resources = null;
    private static Context _context = null;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.shieldDetectedAPIDialog();
        instance = this;
        Context appContext = getApplicationContext();
        new App(appContext);
        // The two statics must be set before init(), which reads them through isInMainProcess,
        // context() and initImageLoader.
        _context = appContext;
        _resources = _context.getResources();
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the resources so that resources(), string() and the other helpers return values
        // for the new configuration, such as a changed locale or orientation.
        _resources = _context.getResources();
    }

    /**
     * Null in any process other than the main one, and in the main process until init has built
     * it.
     */
    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Returns true only when a running process named exactly like the package has foreground
     * importance; false before onCreate sets instance, or when the activity service lookup returns
     * null.
     */
    public static boolean isAppAtForeground() {
        if (instance == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) instance.getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> it2 = appProcesses.iterator();
            while (true) {
                Iterator<ActivityManager.RunningAppProcessInfo> it3 = it2;
                if (!it3.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo appProcess = it3.next();
                // 100 is the foreground importance level
                if (appProcess.processName.equals(instance.getPackageName()) && appProcess.importance == 100) {
                    return true;
                }
                it2 = it3;
            }
        }
        return false;
    }

    /**
     * Android creates this Application in every process of the app, so setup is limited to the
     * main process and any other process only logs a line.
     */
    private void init() {
        if (isInMainProcess(_context)) {
            Utils.init(context());
            // setCookie fills DoctorHelperApi.cookiesKey, and only from its success callback;
            // initCommonParams fills DoctorHelperApi.commonParams.
            setCookie();
            initCommonParams();
            initDebug();
            AppInitial.initApp(this, false);
            // Built only here, after AppInitial.initApp, so from this point on
            // getApplicationComponent() is non-null in the main process.
            applicationComponent = DaggerApplicationComponent.builder().appModule(new AppModule()).build();
            initImageLoader();
            DiskCacheHepler.init();
            initLeakCanary();
            // Ext.getLogger() returns whatever logger has been installed by now, and falls back to
            // the release logger if no debug logger was set.
            Ext.getLogger().d("DoctorHelperApplication", "in mainProcess and init");
            setupNotificationChannel();
            JDReactHelper.newInstance().init(this, false);
            JDReactHelper.newInstance().setJDReactHelperCallback(new JDReactExtendHelperCallback());
            NetConfig.init("JDDoctor", "JDDoctor", "YOUR_APP_SECRET");
            Config.setLogEnable(false);
            initPush();
            DeviceFingerUtils.initAsync(_context);
            ClientUtils.refreshA2();
            MyInfo.loadMyInfo();
            initSmartRefreshLayout();
            ActivityHistoryManager.observe(this);
            return;
        }
        Log.d("DoctorHelperApplication", "in otherProcess");
    }

    /**
     * Registers process-wide defaults for every SmartRefreshLayout created afterwards: auto
     * load-more is off, load-more is off while the content does not fill the view, and the classic
     * header and footer are used.
     */
    private void initSmartRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableAutoLoadMore(false);
                layout.setEnableLoadMoreWhenContentNotFull(false);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * Notification channels exist only from API 26, so on older versions nothing is created.
     * Importance 4 equals NotificationManager.IMPORTANCE_HIGH.
     */
    private void setupNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "com.jd.rm.channel.id";
            String name = "人民医生";
            int importance = 4;
            createNotificationChannel(id, name, importance);
        }
    }

    @TargetApi(26)
    private void createNotificationChannel(String id, String name, int importance) {
        // Android keeps one channel per id, so running this on every start still leaves a single
        // channel.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService("notification");
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    private void initPush() {
        MixPushManager.register(this, JDPushReceiver.class);
    }

    private void initLeakCanary() {
        // LeakCanary does its heap analysis in a separate process of its own, and installing it
        // again there is skipped.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    private void initDebug() {
    }

    private void initImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 1000x1000 bitmap
        // takes about 2 MB rather than 4 MB; downsampling lets Fresco decode large images at a
        // reduced size.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(_context).setBitmapsConfig(Bitmap.Config.RGB_565).setDownsampleEnabled(true).build();
        Fresco.initialize(_context, imagePipelineConfig);
    }

    /** Also run after a login, which is when a first run gets its login cookie. */
    public static void setCookie() {
        // On success the PIN is passed to Config even when it is empty, but cookiesKey is replaced
        // only when both a2 and pin are non-empty; otherwise it keeps its earlier value. On
        // failure nothing changes.
        ClientUtils.checkUser(new ClientUtils.ICheckUserCallback() {
            @Override
            public void onSuccess() {
                try {
                    String a2 = ClientUtils.getWJLoginHelper().getA2();
                    String pin = ClientUtils.getWJLoginHelper().getPin();
                    Config.setPIN(pin);
                    if (!TextUtils.isEmpty(a2) && !TextUtils.isEmpty(pin)) {
                        // Only the pin is URL-encoded and a2 is appended as it is; for example,
                        // pin "ab c" with a2 "X" gives "pin=ab+c;wskey=X".
                        DoctorHelperApi.cookiesKey = "pin=" + URLEncoder.encode(pin, "UTF-8") + ";wskey=" + a2;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error_msg) {
            }
        });
    }

    /**
     * Writes device and app details into the shared DoctorHelperApi.commonParams map; calling it
     * again overwrites each key with the current values.
     */
    private void initCommonParams() {
        String uuid = DeviceUtil.getDeviceId();
        String osVersion = DeviceUtil.getOSVersion();
        String clientVersionCode = String.valueOf(DeviceUtil.getVersionCode());
        String clientVersionName = DeviceUtil.getVersionName();
        String clientType = "android";
        // Location is not collected: 0.0f + "" yields the string "0.0" for both lon and lat.
        String lon = 0.0f + "";
        String lat = 0.0f + "";
        String brand = DeviceUtil.getOSBRand();
        String model = DeviceUtil.getOSModel();
        String networtype = DeviceUtil.getNetworkType(_context);
        DoctorHelperApi.commonParams.put("uuid", uuid);
        DoctorHelperApi.commonParams.put("osVersion", osVersion);
        DoctorHelperApi.commonParams.put("clientVersionCode", clientVersionCode);
        DoctorHelperApi.commonParams.put("clientVersionName", clientVersionName);
        DoctorHelperApi.commonParams.put("clientType", clientType);
        DoctorHelperApi.commonParams.put("lon", lon);
        DoctorHelperApi.commonParams.put("lat", lat);
        Map<String, String> map = DoctorHelperApi.commonParams;
        // TextUtils.isEmpty is true for null as well as "", so a null brand or model is stored as
        // ""; networkType is stored without this guard.
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        map.put("brand", brand);
        Map<String, String> map2 = DoctorHelperApi.commonParams;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        map2.put("model", model);
        DoctorHelperApi.commonParams.put("networkType", networtype);
    }

    /**
     * The cast holds because getApplicationContext() of an Application returns that Application;
     * returns null before onCreate.
     */
    public static Application context() {
        return (Application) _context;
    }

    /**
     * The resource helpers below read this field, so they throw NullPointerException if used
     * before onCreate.
     */
    public static Resources resources() {
        return _resources;
    }

    public static String[] stringArray(int id) {
        return resources().getStringArray(id);
    }

    public static float dimension(int id) {
        return resources().getDimension(id);
    }

    public static Drawable drawable(int id) {
        return resources().getDrawable(id);
    }

    public static Integer integer(int id) {
        return resources().getInteger(id);
    }

    public static AssetManager assets() {
        return context().getAssets();
    }

    public static String string(int resId) {
        return _resources.getString(resId);
    }

    /**
     * Matches both this process's pid and the package name, so a secondary process such as
     * pkg:worker, whose name carries a suffix, returns false; also false when the pid is absent
     * from the running list.
     */
    public static boolean isInMainProcess(Context cxt) {
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = cxt.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Thin wrapper that forwards draft reads, writes and removals to a single RxDraftHelper and
     * accepts long or String keys; the constructor is package-private, so outside this package
     * instances come only from getDraftState.
     */
    public static class DraftState {
        private RxDraftHelper helper;

        DraftState(RxDraftHelper helper) {
            this.helper = helper;
        }

        public void put(long key, String draft) {
            this.helper.put(key, draft);
        }

        public void put(String key, String draft) {
            this.helper.put(key, draft);
        }

        public String get(long key) {
            return this.helper.get(key);
        }

        public String get(String key) {
            return this.helper.get(key);
        }

        public void remove(String key) {
            this.helper.remove(key);
        }

        public void remove(long key) {
            this.helper.remove(key);
        }
    }

    /**
     * Each business name gets its own helper name, for example "chat" gives
     * "CONFIG_DRAFT_STATE_PRE_chat". It needs instance, so call it only after onCreate; each call
     * creates a new helper and wrapper.
     */
    public static DraftState getDraftState(String business) {
        RxDraftHelper helper = RxDraftHelper.create(instance, "CONFIG_DRAFT_STATE_PRE_" + business, 100);
        return new DraftState(helper);
    }
}

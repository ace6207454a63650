/*
 * Hosts the JDReactPatientManagement React Native module for picking a patient. onCreate writes
 * launch flags into the intent before the base activity is created. getReactEntity passes the
 * intent's extras to the module, adding a fixed controllerType, the login ws_key and pin, and the
 * device id. getBundlePath points at the module's downloaded jsbundle, or returns null when no
 * plugin directory is known.
 */
package com.jd.dh.app.ui.patient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.react.ReactPackage;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.utils.DeviceUtil;
import com.jingdong.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.jingdong.common.jdreactFramework.download.PluginVersion;
import com.jingdong.common.jdreactFramework.download.ReactNativeFileManager;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

/**
 * 外部活动引导到选择患者的界面
 */

public class ChoosePatientActivity extends JDReactNativeBasePureActivity {

    public static final String MODULE_NAME = "JDReactPatientManagement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written into the launching intent before super.onCreate runs, so they are present for
        // anything the base reads during creation.
        getIntent().putExtra("type", 4);
        getIntent().putExtra("forceCheckUpdate", false);
        getIntent().putExtra("forceLoadAfterUpdateCheck", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = getIntent().getExtras();
        // An intent with no extras yields null here, so an empty Bundle is used instead.
        if (paramBundle == null) {
            paramBundle = new Bundle();
        }

        // The fixed value overwrites any controllerType the caller put in the extras. The same is
        // true of the three login and device keys below.
        paramBundle.putInt("controllerType", 6);
        paramBundle.putString("ws_key",ClientUtils.getWJLoginHelper().getA2());
        paramBundle.putString("userPin",ClientUtils.getWJLoginHelper().getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME,
                paramBundle);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getRNTitle() {
        return "";
    }

    @Override
    public boolean isHiden() {
        return true;
    }

    @Override
    public boolean launchMpage(String url) {
        return false;
    }

    @Override
    public boolean launchActivityWithOpenapp(String url) {
        return false;
    }

    @Override
    public Fragment createMFragement(String className) {
        return null;
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public void clearImageMemory() {

    }

    @Override
    public void enablePV(boolean control) {

    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        PluginVersion pluginDir = ReactNativeFileManager.getPluginDir(this, MODULE_NAME);
        // With plugin directory D, the result is D + separator +
        // "JDReactPatientManagement.jsbundle". It is null when either the version entry or its
        // directory is missing.
        return pluginDir == null || pluginDir.pluginDir == null ? null :
                pluginDir.pluginDir + File.separator + MODULE_NAME +".jsbundle";
    }
}

/*
 * Hosts the React Native module named by MODULE_NAME in an activity, and passes the logged-in
 * doctor's session and device details to it as launch parameters. onCreate writes load options
 * into the intent before the base activity starts. getReactEntity builds the parameter bundle, and
 * getBundlePath points to the jsbundle file in the downloaded plugin. The other overrides turn off
 * debug mode, the loading view, the title, page-view tracking and the alternative launch paths.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.utils.DeviceUtil;
import com.jingdong.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.jingdong.common.jdreactFramework.download.PluginVersion;
import com.jingdong.common.jdreactFramework.download.ReactNativeFileManager;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

public class PatientsEvaluationActivity extends JDReactNativeBasePureActivity {
    private static final String MODULE_NAME = "JDReactJDDoctorMine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are written before super.onCreate so they are already on the intent when
        // the base activity's creation runs.
        getIntent().putExtra("type",4);
        getIntent().putExtra("forceCheckUpdate",false);
        getIntent().putExtra("forceLoadAfterUpdateCheck",true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = new Bundle();
        paramBundle.putString("ws_key", ClientUtils.getWJLoginHelper().getA2());
        paramBundle.putString("userPin", ClientUtils.getWJLoginHelper().getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        // TextUtils.isEmpty covers both null and "", so the module gets "-" instead of a missing
        // or empty doctor name.
        paramBundle.putString("doctorName", TextUtils.isEmpty(Contants.docInfo.name) ? "-" : Contants.docInfo.name);
        paramBundle.putString("tenantType", "JD1111");
        // MODULE_NAME is passed as both of the entity's first two arguments.
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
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
    public boolean launchMpage(String s) {
        return false;
    }

    @Override
    public boolean launchActivityWithOpenapp(String s) {
        return false;
    }

    @Override
    public Fragment createMFragement(String s) {
        return null;
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    @Override
    public void clearImageMemory() {

    }

    @Override
    public void enablePV(boolean b) {

    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(this, MODULE_NAME);
        // Returns null when no plugin info or plugin directory exists for the module; otherwise
        // returns the plugin directory, a separator, then the module name with ".jsbundle"
        // appended.
        return pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null ?
                pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle" :
                null;
    }


}

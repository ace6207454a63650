/*
 * Opens the JDReactPatientManagement React Native module when a patient is chosen from another
 * screen, and lets that module upload pictures. onCreate writes launch flags into the intent
 * before the base activity starts. getReactEntity forwards the intent extras together with the
 * controller type, login data and device id. uploadPicture keeps the callback and starts
 * UploadPictureProxyActivity with request code 34. onActivityResult passes the returned picUrl to
 * that callback only when result code 35 arrives. getBundlePath locates the downloaded jsbundle in
 * the same way as ChoosePatientActivity.
 */
package com.jd.dh.app.ui.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.react.ReactPackage;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDPhotoModule;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.utils.DeviceUtil;
import com.jingdong.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.jingdong.common.jdreactFramework.download.PluginVersion;
import com.jingdong.common.jdreactFramework.download.ReactNativeFileManager;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

/**
 * 外部活动（如列表页）点击患者跳转Activity
 */
public class PatientManageOtherPageActivity extends JDReactNativeBasePureActivity {
    private static final String MODULE_NAME = "JDReactPatientManagement";
    /**
     * Holds only the most recent caller's callback and is not cleared after use. A second upload
     * started before the first returns replaces the first callback.
     */
    private JDPhotoModule.PictureCallback pictureCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on the intent before super.onCreate so they are in place while the base activity is
        // created.
        getIntent().putExtra("type", 4);
        getIntent().putExtra("forceCheckUpdate", false);
        getIntent().putExtra("forceLoadAfterUpdateCheck", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = getIntent().getExtras();
        // A null extras Bundle is replaced with an empty one so the keys below can still be added.
        if (paramBundle == null) {
            paramBundle = new Bundle();
        }
        // The caller's "controller_type" extra (3 if it is absent) is copied into
        // "controllerType". Because all extras are forwarded, both keys reach the module.
        paramBundle.putInt("controllerType", getIntent().getIntExtra("controller_type", 3));
        paramBundle.putString("ws_key", ClientUtils.getWJLoginHelper().getA2());
        paramBundle.putString("userPin", ClientUtils.getWJLoginHelper().getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME,
                paramBundle);
    }

    /**
     * 上传图片
     *
     * @param code     传给上传页的类型
     * @param callback 异步回调
     */
    public void uploadPicture(int code, JDPhotoModule.PictureCallback callback) {
        pictureCallback = callback;
        Intent intent = new Intent(this, UploadPictureProxyActivity.class);
        // The caller's code is passed on as the "type" extra of the upload screen.
        intent.putExtra("type", code);
        // Request code 34 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(intent, 34);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result code other than 35 such as a cancel, leaves the
        // callback uncalled.
        if (34 == requestCode) {
            if (35 == resultCode) {
                // data is read only on result 35, and picUrl may be null if the upload screen did
                // not set it.
                String picUrl = data.getStringExtra("picUrl");
                if (pictureCallback != null) {
                    pictureCallback.onSuccess(picUrl);
                }
            }
        }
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
        // Gives D + separator + "JDReactPatientManagement.jsbundle" for plugin directory D, or
        // null when no directory is recorded.
        return pluginDir == null || pluginDir.pluginDir == null ? null :
                pluginDir.pluginDir + File.separator + MODULE_NAME + ".jsbundle";
    }
}

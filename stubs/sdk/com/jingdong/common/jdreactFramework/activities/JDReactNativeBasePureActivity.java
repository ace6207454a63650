package com.jingdong.common.jdreactFramework.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.ReactPackage;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

/**
 * Stand-in for the vendor's React Native host activity
 * (com.jingdong.common.jdreactFramework.activities.JDReactNativeBasePureActivity). It asks the
 * subclass for its module, package and bundle as the host does. Starting React Native with them
 * needs its native libraries, which are not loaded here, so the activity shows the module name and
 * its parameters as text instead (with the title unless isHiden()).
 */
public abstract class JDReactNativeBasePureActivity extends FragmentActivity {

    /** The native modules React Native would be started with; not started here. */
    protected ReactPackage reactPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JDReactModuleEntity entity = getReactEntity();
        reactPackage = getReactPackage();
        setContentView(new PlainReactRootView(this, isHiden() ? null : getRNTitle(), entity, getBundlePath()));
    }

    protected abstract JDReactModuleEntity getReactEntity();

    public abstract ReactPackage getReactPackage();

    public abstract String getBundlePath();

    public abstract String getRNTitle();

    public abstract boolean isHiden();

    public abstract boolean isDebug();

    public abstract boolean showLoading();

    /** Called by the module to open a web page; true when the app opened it. */
    public abstract boolean launchMpage(String url);

    /** Called by the module to open an app link; true when the app opened it. */
    public abstract boolean launchActivityWithOpenapp(String url);

    /** Called by the module for a native page of that class name shown as a fragment. */
    public abstract Fragment createMFragement(String className);

    public abstract void clearImageMemory();

    public abstract void enablePV(boolean enable);
}

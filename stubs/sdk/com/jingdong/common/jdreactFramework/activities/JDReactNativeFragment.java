package com.jingdong.common.jdreactFramework.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

/**
 * Stand-in for the vendor's React Native host fragment
 * (com.jingdong.common.jdreactFramework.activities.JDReactNativeFragment). On create it asks the
 * subclass for its module, package and bundle and hands it the root view through initView (title
 * hidden, no plug-in version). Starting React Native in that view needs its native libraries,
 * which are not loaded here, so the view shows the module name and its parameters as text.
 */
public abstract class JDReactNativeFragment extends Fragment {

    /** The native modules React Native would be started with; not started here. */
    protected ReactPackage reactPackage;
    private ReactRootView rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JDReactModuleEntity entity = getReactEntity();
        reactPackage = getReactPackage();
        String bundlePath = getBundlePath();
        rootView = new PlainReactRootView(getActivity(), null, entity, bundlePath);
        initView(rootView, entity.getModuleName(), true, null, bundlePath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view outlives the fragment's view; a new view adds it again.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    protected abstract JDReactModuleEntity getReactEntity();

    /** The launch options (type, update check) as an activity host gets them in its intent. */
    protected abstract Intent getCreateIntent();

    public abstract void initView(ReactRootView reactRootView, String module, boolean isHiddenTitle,
                                  String version, String resource);

    public abstract ReactPackage getReactPackage();

    public abstract String getBundlePath();
}

package com.jd.dh.app.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tab host of the main screen. Unlike the support FragmentTabHost it keeps each tab's fragment
 * alive: switching hides the current tab's fragment and shows (or first adds) the other, so every
 * page is created once and learns of switches through onHiddenChanged. The layout holds the
 * TabWidget (android:id/tabs) and the content frame (android:id/tabcontent).
 */
public class MainFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final Map<String, TabInfo> tabs = new LinkedHashMap<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private String currentTag;

    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        tabs.put(tabSpec.getTag(), new TabInfo(clss, args));
        addTab(tabSpec);
    }

    /**
     * The first tab is current as soon as it is added; its page is placed here, once the host is
     * shown, if the tab change has not placed it yet.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getCurrentTabTag() != null) {
            onTabChanged(getCurrentTabTag());
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(currentTag)) {
            return;
        }
        currentTag = tabId;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (String tag : tabs.keySet()) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (tag.equals(tabId)) {
                if (fragment == null) {
                    TabInfo info = tabs.get(tag);
                    ft.add(containerId, Fragment.instantiate(context, info.clss.getName(), info.args), tag);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}

package com.jd.dh.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;

/**
 * A main-tab page. onVisiable runs each time the page comes into view: when it resumes while not
 * hidden, and when the tab host shows it again.
 */
public abstract class BaseToolbarFragment extends BaseFragment {

    /**
     * The page's own toolbar, or null when it has none.
     */
    protected abstract CenterTitleToolbar getToolbar();

    @StringRes
    protected abstract int toolbarTitleRes();

    protected void onVisiable() {
    }

    /**
     * True when the page is counted again each time it is shown after being hidden.
     */
    protected boolean isNeedTrackWithHidden() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CenterTitleToolbar toolbar = getToolbar();
        if (toolbar != null && toolbarTitleRes() != 0) {
            toolbar.setCenterTitle(toolbarTitleRes());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisiable();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisiable();
        }
    }
}

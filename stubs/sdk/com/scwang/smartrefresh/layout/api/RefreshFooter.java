package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter (no version of the library is served): the footer shown below the content while more is loaded.
 */
public interface RefreshFooter {
    View getView();
}

package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout (no version of the library is served): the
 * settings of a refresh layout that the app's defaults set.
 */
public interface RefreshLayout {
    void setEnableAutoLoadMore(boolean enabled);

    void setEnableLoadMoreWhenContentNotFull(boolean enabled);
}

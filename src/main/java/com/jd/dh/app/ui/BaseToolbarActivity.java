package com.jd.dh.app.ui;

/**
 * Toolbar screen base. It is the same screen frame as BaseWhiteToolbarActivity (toolbar field,
 * getToolbar, getLayoutContentId, init, toolbarTitleRes, isCanGoBack), so it is that class under
 * this name.
 */
public abstract class BaseToolbarActivity extends BaseWhiteToolbarActivity {
}

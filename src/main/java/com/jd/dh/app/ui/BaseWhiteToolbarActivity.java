/*
 * Base activity that places each subclass's content layout inside a shared page with a
 * centered-title toolbar and a white status bar. onCreate sets the shared frame and inflates the
 * subclass layout from getLayoutContentId() into its content FrameLayout. It then calls the
 * subclass's init() and only afterwards configures the toolbar from toolbarTitleRes(),
 * toolBarTitleStr() and isCanGoBack(). Because of that order, subclasses can use their views in
 * init(), but a title set there can be replaced, or the toolbar hidden, by initToolbar. The class
 * also offers a reusable confirm-before-leaving dialog.
 */
package com.jd.dh.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.dialog.MdDialogUtils;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.rm.R;

/**
 * 通用配置了{@link CenterTitleToolbar}的Activity父类
 */

public abstract class BaseWhiteToolbarActivity extends BaseAppCompatActivity {

    protected CenterTitleToolbar toolbar;
    protected View titleLine;
    MaterialDialog cancelDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag (API 23+) draws dark status-bar icons, which is needed because
        // the bar is painted white at the end of onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        }
        // Hook for subclasses to run code before the shared layout is set; it is empty by default.
        beforeSetContentView();
        setContentView(R.layout.activity_base_white_toolbar);
        toolbar = (CenterTitleToolbar) findViewById(R.id.base_toolbar);
        titleLine = findViewById(R.id.title_line);
        FrameLayout flBaseContent = (FrameLayout) findViewById(R.id.base_activity_content);
        // Inflating with the parent but attachToRoot false resolves the content layout's
        // LayoutParams against the FrameLayout, and addView then attaches it.
        View homeView = getLayoutInflater().inflate(getLayoutContentId(), flBaseContent, false);
        flBaseContent.addView(homeView);
        // 留给子类去做的方法
        init(savedInstanceState);
        initToolbar();
        // setStatusBarColor exists from API 21; the value is opaque white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xFFFFFFFF);
        }
    }

    public void beforeSetContentView() {
    }

    //此方法要在findViewById()之类的方法之后调用
    private void initToolbar() {
        // A non-zero title resource wins; otherwise a non-empty string shows the toolbar with that
        // title; with neither, the toolbar is GONE. For example, toolbarTitleRes() 0 and
        // toolBarTitleStr() "" hides it. The navigation icon is set independently of the title.
        if (toolbar != null) {
            if (toolbarTitleRes() != 0) {
                toolbar.setTitle(toolbarTitleRes());
                toolbar.setTitleTextColor(DoctorHelperApplication.resources().getColor(R.color.white_toolbar_title));
            } else if (!TextUtils.isEmpty(toolBarTitleStr())) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setTitle(toolBarTitleStr());
                toolbar.setTitleTextColor(DoctorHelperApplication.resources().getColor(R.color.white_toolbar_title));
            } else {
                toolbar.setVisibility(View.GONE);
            }
            if (isCanGoBack()) {
                toolbar.setNavigationIcon(R.drawable.img_back_black);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing the arrow through onBackPressed makes any subclass override of
                        // back handling apply to the toolbar button too.
                        BaseWhiteToolbarActivity.this.onBackPressed();
                    }
                });
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
    }

    /**
     * 设置toolbar标题
     */
    @Override
    public void setTitle(int titleId) {
        // Writes to the toolbar rather than the window title; toolbar is assigned in onCreate and
        // set to null in onDestroy, so call this only between the two.
        toolbar.setTitle(titleId);
    }

    /**
     * 填充需内容界面布局
     */
    public abstract int getLayoutContentId();

    /**
     * 用于初始化页面内容
     */
    public abstract void init(@Nullable Bundle savedInstanceState);

    /**
     * @return 当前activitytoolbar标题的string资源id
     */
    @StringRes
    protected abstract int toolbarTitleRes();

    /**
     * @return 当前activity toolbar标题文字
     */
    protected String toolBarTitleStr() {
        // An empty default means subclasses that only use toolbarTitleRes() need not override
        // this.
        return "";
    }


    /**
     * @return 当前Activity是否能返回
     */
    protected abstract boolean isCanGoBack();

    /**
     * 此方法用于释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener and the field lets the anonymous listener, which holds the
        // activity, be released with the view.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(null);
            toolbar = null;
        }
    }

    /**
     * @return 当前页面使用的toolbar
     */
    public CenterTitleToolbar getToolbar() {
        return toolbar;
    }

    protected void showCancelDialog(){
        // The dialog is built once and reused, so later calls only show it again. The first
        // listener only dismisses it; the second dismisses it and finishes the activity, leaving
        // entered data unsaved.
        if(cancelDialog==null){
            cancelDialog = MdDialogUtils.getCustomPnDialog(this, "提醒", "返回后之前填写的信息将不会保存，确定要返回上一个页面？"
                    , "取消", "确定"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog.dismiss();
                        }
                    }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog.dismiss();
                            finish();
                        }
                    });
            cancelDialog.show();
        }else{
            cancelDialog.show();
        }
    }
}

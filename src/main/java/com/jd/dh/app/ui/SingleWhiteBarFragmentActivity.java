/*
 * Hosts a single fragment, like SingleFragmentActivity, but under a white toolbar that can carry a
 * top-right menu. toMyFragment packs the fragment class name, arguments, title and menu resource
 * into the Intent; init reads them back, inflating the menu on every creation but adding the
 * fragment only on the first. toHelp takes a MenuItem, a form that fits a menu item's onClick
 * handler, and passes the activity to Navigater.gotoDongdong.
 */
package com.jd.dh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.jd.dh.app.Navigater;
import com.jd.rm.R;

public class SingleWhiteBarFragmentActivity extends BaseWhiteToolbarActivity {

    /**
     * Holds a menu resource id; a value of 0 means no menu.
     */
    static final String MENU_KEY = "menu_topright";
    static final String FRAGMENT_CLASS_NAME_KEY = "fragment_class_name";
    static final String FRAGMENT_ARGS_KEY = "fragment_args";
    static final String ACT_NAME_KEY = "act_name";

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The toolbar is new on each creation, recreation too, so it gets the menu each time.
        if (toolbar != null) {
            toolbar.setTitle(bundle.getInt(ACT_NAME_KEY));
            // A missing extra or a menuRes of 0 both yield 0, so no menu is inflated.
            int menuId = bundle.getInt(MENU_KEY, 0);
            if (menuId != 0) {
                toolbar.inflateMenu(menuId);
            }
        }
        // Only on first creation, so the fragment is not added twice after recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, Fragment
                    .instantiate(this, bundle.getString(FRAGMENT_CLASS_NAME_KEY), bundle.getBundle
                            (FRAGMENT_ARGS_KEY))).commit();
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    /**
     * The title passed to toMyFragment. The base applies it after init, so it is returned here.
     */
    @Override
    protected int toolbarTitleRes() {
        return getIntent().getIntExtra(ACT_NAME_KEY, R.string.app_main_tab_home);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_single_fragment;
    }

    public static Intent toMyFragment(@NonNull Context context, @StringRes int actName, @NonNull
    Class<? extends Fragment> clazz, @Nullable Bundle args, @MenuRes int menuRes) {
        Intent intent = new Intent(context, SingleWhiteBarFragmentActivity.class);
        intent.putExtra(FRAGMENT_CLASS_NAME_KEY, clazz.getName());
        intent.putExtra(ACT_NAME_KEY, actName);
        // Always stored, even when it is 0; init treats 0 as no menu.
        intent.putExtra(MENU_KEY, menuRes);
        if (args != null) {
            intent.putExtra(FRAGMENT_ARGS_KEY, args);
        }
        return intent;
    }

    public void toHelp(MenuItem item) {
        // The clicked item is ignored; every call navigates the same way.
        Navigater.gotoDongdong(this);
    }

}

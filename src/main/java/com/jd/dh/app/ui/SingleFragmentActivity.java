/*
 * Hosts a single fragment whose class, arguments and title string come from the Intent built by
 * toMyFragment. On first creation, init instantiates that class by name with its arguments and
 * adds it to the content layout, and the toolbar shows the title resource passed in.
 */
package com.jd.dh.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.jd.rm.R;

public class SingleFragmentActivity extends BaseToolbarActivity {

    /**
     * These keys are shared by toMyFragment, which writes the extras, and init, which reads them.
     */
    static final String FRAGMENT_CLASS_NAME_KEY = "fragment_class_name";
    static final String FRAGMENT_ARGS_KEY = "fragment_args";
    static final String ACT_NAME_KEY = "act_name";

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment by itself, so adding it only
        // when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (toolbar != null) {
                toolbar.setTitle(bundle.getInt(ACT_NAME_KEY));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, Fragment
                    .instantiate(this, bundle.getString(FRAGMENT_CLASS_NAME_KEY), bundle.getBundle
                            (FRAGMENT_ARGS_KEY))).commit();
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        // Falls back to the home tab title when no title extra was passed.
        return getIntent().getIntExtra(ACT_NAME_KEY, R.string.app_main_tab_home);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_single_fragment;
    }

    /**
     * @param actName 对应的activity名称
     */
    public static Intent toMyFragment(@NonNull Context context, @StringRes int actName, @NonNull
    Class<? extends Fragment> clazz, @Nullable Bundle args) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        // Only the class name is stored; Fragment.instantiate creates it by reflection later, so
        // the fragment needs a public no-argument constructor.
        intent.putExtra(FRAGMENT_CLASS_NAME_KEY, clazz.getName());
        intent.putExtra(ACT_NAME_KEY, actName);
        if (args != null) {
            intent.putExtra(FRAGMENT_ARGS_KEY, args);
        }
        return intent;
    }
}

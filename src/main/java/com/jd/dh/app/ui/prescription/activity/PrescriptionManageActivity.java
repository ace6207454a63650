/*
 * Shows prescriptions in four tabs, each a SinglePrescriptionListFragment filtered by a status
 * code, with a search entry in the toolbar menu. init binds the views, inflates the menu and then
 * attaches the pager adapter to the tab layout, which takes its tab titles from the adapter.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.rm.R;

/**
 * 处理处方管理
 */
public class PrescriptionManageActivity extends BaseToolbarActivity {


    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    String[] tabNames = {"全部", "审核中", "未通过", "已通过"};
    //0全部 2审核中 4未通过 3 已通过
    int[] tabNamePoss = {0, 2, 4, 3};

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);
        toolbar.inflateMenu(R.menu.search_topright);
        initTabLayout();
    }

    private void initTabLayout() {
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SinglePrescriptionListFragment.instance(tabNamePoss[position]);
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match both arrays; a larger count would index past their end.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }

    public void toSearch(MenuItem menuItem) {
        Navigater.gotoRxSearch(this);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_prescription_manage;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_prescription_manage;
    }

}

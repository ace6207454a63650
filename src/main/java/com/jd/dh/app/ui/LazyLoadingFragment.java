/*
 * Defers a list fragment's first data fetch until its view exists and it is visible to the user,
 * as inside a ViewPager. Both setUserVisibleHint and onActivityCreated update a flag and call
 * checkToFirstFetchData, so whichever arrives last triggers startFirstFetch, once per view.
 * onDestroyView clears the loaded flag so a recreated view fetches again.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

/**
 * 处理Viewpager与recycleView，fragment懒加载的问题
 */
public abstract class LazyLoadingFragment<T, VH extends BaseViewHolder>
        extends SimpleListFragment<T, VH>
{

    /**
     * Fragment的View加载完毕的标记
     */
    protected boolean isViewInitiated;

    /**
     * 当前的Fragment是否可见
     */
    protected boolean isVisibleToUser;

    /**
     * 是否加载过数据
     */
    protected boolean isDataInitiated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        checkToFirstFetchData();
    }

    private void initVariable() {
        isViewInitiated = false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset for each new view so a visibility hint arriving before onActivityCreated cannot
        // start a fetch.
        initVariable();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        //第一次进入当前页面fragment可见时需要检查数据是否加载过，未加载过则进行加载
        checkToFirstFetchData();
    }

    /**
     * 检查是否需要进行首次数据拉取  fragment需要满足Visible ViewInitiated 未加载过数据
     */
    private void checkToFirstFetchData() {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            // Set before fetching so later visibility changes do not fetch again.
            isDataInitiated = true;
            startFirstFetch();
        }
    }


    @Override
    protected boolean isAllowCreatFetch() {
        return false;
    }

    @Override
    public void onDestroyView() {
        isDataInitiated = false;
        super.onDestroyView();
    }
}

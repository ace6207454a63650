package com.jd.dh.app.widgets.recyclerview.holder;

import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;

/**
 * Renders one item type of a BaseMultiItemQuickAdapter. Subclasses need a public constructor
 * taking the adapter, since the adapter creates them by their class.
 */
public abstract class RecyclerViewHolder<A extends BaseQuickAdapter, VH extends BaseViewHolder, T> {

    protected final A mAdapter;

    public RecyclerViewHolder(A adapter) {
        mAdapter = adapter;
    }

    public abstract void convert(VH holder, T entity, int position, boolean isScrolling);
}

/*
 * Maps each item to a view type, inflates that type's registered layout, and hands binding to a
 * RecyclerViewHolder kept per getItemKey. Subclasses register every type with addItemType before
 * any row is created. The holders outlive the rows: one holder binds every row whose item has that
 * key.
 */
package com.jd.dh.app.widgets.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A BaseQuickAdapter whose items have several view types. Each type is registered with its row
 * layout and the RecyclerViewHolder class that fills the row. Items with the same getItemKey share
 * one RecyclerViewHolder, created on first use.
 */
public abstract class BaseMultiItemQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Type to layout. An unregistered type reads as 0 here, and inflating 0 fails.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();
    /**
     * Key to holder. If items of different types share a key, they all get the holder made first.
     */
    private final Map<String, RecyclerViewHolder> itemHolders = new HashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    /**
     * Registering a type again replaces its layout and holder class.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    @Override
    protected int getDefItemViewType(int position) {
        // position is already an index into mData, since the base adapter subtracts the header
        // row. Types must differ from the base's HEADER_VIEW, FOOTER_VIEW, EMPTY_VIEW and
        // LOADING_VIEW values, which onCreateViewHolder checks first.
        return getViewType(mData.get(position));
    }

    @Override
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(VH helper, T item, int position, boolean isScrolling) {
        itemHolder(item).convert(helper, item, position, isScrolling);
    }

    private RecyclerViewHolder itemHolder(T item) {
        String key = getItemKey(item);
        RecyclerViewHolder holder = itemHolders.get(key);
        if (holder == null) {
            try {
                // getConstructor matches exact parameter types, so the holder needs a public
                // constructor declared with BaseQuickAdapter itself, not a subclass.
                holder = holderClasses.get(getViewType(item)).getConstructor(BaseQuickAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no RecyclerViewHolder(BaseQuickAdapter) for type " + getViewType(item), e);
            }
            // Cached after the first success, so reflection runs once per key.
            itemHolders.put(key, holder);
        }
        return holder;
    }
}

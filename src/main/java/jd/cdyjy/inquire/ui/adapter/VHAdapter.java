/*
 * Serves as a base adapter over an Object list. Each row view carries its holder as its tag, so
 * subclasses supply only three hooks: the row view, the holder, and how the holder finds and fills
 * views. add and remove refresh the list at once. The NoNotifyUI methods leave the refresh to the
 * caller, who must call notifyDataSetChanged after a batch.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with view holders: a new row is made by createItemView, its holder by
 * createViewHolder (setupViewItem finds the row's views), and every bind calls fillViewItem.
 * The *NoNotifyUI methods change the items without refreshing the list.
 */
public abstract class VHAdapter extends BaseAdapter {

    protected Activity mContext;
    /**
     * items() returns this list itself, so edits made through it also skip the refresh.
     */
    protected final List<Object> mItems = new ArrayList<>();

    public VHAdapter(Activity context) {
        mContext = context;
    }

    public List<Object> items() {
        return mItems;
    }

    public void add(Object item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void addNoNotifyUI(Object item) {
        mItems.add(item);
    }

    /**
     * The index must lie in 0..size, else IndexOutOfBoundsException is thrown.
     */
    public void insertNoNotifyUI(int index, Object item) {
        mItems.add(index, item);
    }

    /**
     * Removes the first equal item only. An absent item leaves the list unchanged, but the list
     * still refreshes.
     */
    public void remove(Object item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A recycled view whose tag is not a VH, such as a null tag, is not reused; a fresh row
        // and holder are built.
        if (convertView == null || !(convertView.getTag() instanceof VH)) {
            convertView = createItemView(position, parent);
            // The holder is built for the position the view is first made at. setupViewItem sees
            // only that position, while fillViewItem gets the current one on every bind.
            holder = createViewHolder(position);
            holder.setupViewItem(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.fillViewItem(getItem(position), position);
        return convertView;
    }

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract VH createViewHolder(int position);

    /**
     * An inner (non-static) class, so holders can reach the adapter's fields such as mContext.
     */
    public abstract class VH {
        public abstract void setupViewItem(View convertView, int position);

        public abstract void fillViewItem(Object obj, int position);
    }
}

/*
 * Acts as the base for wheel adapters whose items are text. Subclasses give the item count and
 * getItemText; getItem inflates or reuses the item layout and fills its text view. The item at
 * currentIndex gets maxTextSize and the others get minTextSize. Data observers are kept in a list
 * created on first use.
 */
package jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts: each item is the given layout with getItemText in the given
 * text view; the current item gets the larger text size.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Only the item at this index is drawn large. A change shows only when the items are bound
     * again.
     */
    protected int currentIndex;
    protected int maxTextSize;
    protected int minTextSize;

    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        inflater = LayoutInflater.from(context);
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0..count-1 gives null; for example, -1 or the count itself.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        // If the layout has no view with this id, the item is returned without text.
        TextView textView = (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            textView.setText(getItemText(index));
            // The int sizes go to setTextSize(float), which reads them as sp. With currentIndex 2,
            // item 2 gets maxTextSize and every other item gets minTextSize.
            textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty slot reuses or inflates the item layout and sets no text on it.
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration.
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            // Unregistering before any registration does nothing.
            datasetObservers.remove(observer);
        }
    }
}

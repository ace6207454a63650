/*
 * The contract a wheel widget uses to count its items, build or reuse item views, get an empty
 * placeholder view, and register for data-change notifications.
 */
package jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();
    View getItem(int index, View convertView, ViewGroup parent);
    View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}

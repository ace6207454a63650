package com.jd.dh.app.widgets.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Asked by a row's drag handle to start dragging that row.
 */
public interface ItemDragListener {
    void onStartDrags(RecyclerView.ViewHolder viewHolder);
}

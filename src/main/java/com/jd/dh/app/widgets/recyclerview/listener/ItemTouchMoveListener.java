package com.jd.dh.app.widgets.recyclerview.listener;

/**
 * Moves a dragged row from one adapter position to another.
 */
public interface ItemTouchMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}

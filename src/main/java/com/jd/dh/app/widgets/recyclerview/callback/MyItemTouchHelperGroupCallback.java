package com.jd.dh.app.widgets.recyclerview.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.jd.dh.app.widgets.recyclerview.listener.ItemTouchMoveListener;

/**
 * Up and down dragging, started by the rows' handles (not by a long press). A row moves only over
 * rows of its own view type, so it never trades places with a footer. When the drag ends,
 * finishDrag is called.
 */
public class MyItemTouchHelperGroupCallback extends ItemTouchHelper.Callback {

    private final ItemTouchMoveListener moveListener;
    private final DragInterface dragInterface;

    public interface DragInterface {
        void finishDrag();
    }

    public MyItemTouchHelperGroupCallback(ItemTouchMoveListener moveListener, DragInterface dragInterface) {
        this.moveListener = moveListener;
        this.dragInterface = dragInterface;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        dragInterface.finishDrag();
    }
}

/*
 * Reads the theme's listDivider once and uses its intrinsic height as the gap. getItemOffsets
 * reserves that many pixels at each cell's right and bottom, and onDraw paints the divider into
 * those gaps. With no divider in the theme, nothing is reserved or drawn.
 */
package com.jd.dh.app.ui.imgselector.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider to the right of and below each cell of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null) {
            // One thickness serves both directions, so the right and bottom gaps are the same
            // width.
            outRect.set(0, 0, divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The edges include the margins, so the lines sit just outside each cell's margin box.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The bottom line runs size pixels past the right edge, filling the corner where it
            // meets the right line.
            divider.setBounds(left, bottom, right + size, bottom + size);
            divider.draw(c);
            divider.setBounds(right, top, right + size, bottom);
            divider.draw(c);
        }
    }
}

/*
 * Shows a flat list of items as a horizontally scrolling grid with page dots under it.
 * setGridItems cuts the list into lines of four and installs a new PagedGridLineAdapter. It
 * rebuilds the dots and adds a scroll listener that highlights the current page's dot when
 * scrolling stops. refreshGridItems does the same without adding a listener. Later updates should
 * go through it, because each setGridItems call adds one more listener. The layout manager stacks
 * two lines per column, so one page holds eight items.
 */
package com.jd.dh.app.widgets.paged_grid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.rm.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 工作台功能区域分页控件
 *
 */

public class PagedGridView extends RelativeLayout{

    private RecyclerView gridRecyclerView;
    private PagedGridLineAdapter gridAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Replaced on every render with the lines built from the latest items.
     */
    List<List<PagedGridItem>> itemLines;

    private LinearLayout indicators;
    private LayoutInflater inflater;

    public PagedGridView(Context context) {
        this(context, null);
    }

    public PagedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initView looks up its children.
        inflate(context, R.layout.view_paged_grid, this);
        inflater = LayoutInflater.from(context);
        initView(context);

    }

    private void initView(Context context) {
        gridRecyclerView = findViewById(R.id.gridRecyclerView);
        indicators = findViewById(R.id.indicators);

        layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
        gridRecyclerView.setLayoutManager(layoutManager);
        // After a fling, the snap helper settles on the child nearest the center.
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(gridRecyclerView);
    }


    public void setGridItems(List<PagedGridItem> items) {
        renderGridRecyclerView(items);
        renderIndicators(items);

        // The scroll listener is added only here, so each call adds another one.
        dispatchOnPageChangeEvent();
    }

    //刷新数据，不再重复注册翻页监听
    public void refreshGridItems(List<PagedGridItem> items) {
        // The existing listener keeps working with the new adapter because it reads layoutManager
        // and indicators, which are not replaced.
        renderGridRecyclerView(items);
        renderIndicators(items);
    }

    private void renderGridRecyclerView(List<PagedGridItem> items) {
        itemLines = generateWrappedDataList(items);
        gridAdapter = new PagedGridLineAdapter(itemLines);
        // A new adapter is set on each render instead of notifying the old one, so the list goes
        // back to the first position.
        gridRecyclerView.setAdapter(gridAdapter);
        // Unfreezes the RecyclerView so it lays out and scrolls. Nothing in this class freezes it.
        gridRecyclerView.setLayoutFrozen(false);
    }


    //cut input list into itemLines
    private List<List<PagedGridItem>> generateWrappedDataList(List<PagedGridItem> items) {
        List<List<PagedGridItem>> itemLines = new LinkedList<>();
        // Rounds up: nine items give (9 + 3) / 4 = 3 lines of 4, 4 and 1, while no items give no
        // lines.
        int lineCount = (items.size() + 3) / 4;

        for (int i = 0; i < lineCount; i++){
            List<PagedGridItem> itemLine = new LinkedList<>();
            for (int j = 0; j < 4; j++){
                int targetIndex = i * 4 + j;
                // The break ends the last, shorter line once the items run out.
                if (targetIndex < items.size()){
                    itemLine.add(items.get(targetIndex));
                } else {
                    break;
                }
            }

            itemLines.add(itemLine);
        }

        return itemLines;
    }


    //render page indicators, 8 items per page
    private void renderIndicators(List<PagedGridItem> items) {
        indicators.removeAllViews();
        // Eight items per page: nine items give 8 / 8 + 1 = 2 pages and eight give 7 / 8 + 1 = 1.
        // An empty list gives -1 / 8 + 1 = 1, since integer division truncates toward zero, so the
        // dots are hidden.
        int pageCount = (items.size() - 1) / 8 + 1;
        if (pageCount <= 1) {
            indicators.setVisibility(View.GONE);
        } else {
            indicators.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                // The dot is inflated with no parent, so its XML layout params are dropped and are
                // set below instead.
                TextView indicatorView = (TextView) inflater.inflate(R.layout.item_paged_grid_indicator, null, false);
                // The first dot starts dark because a new adapter shows the first page.
                if (i == 0){
                    indicatorView.setBackgroundResource(R.drawable.ddtl_dot_gray_dark);
                } else {
                    indicatorView.setBackgroundResource(R.drawable.ddtl_dot_gray_light);
                }

                // These sizes are raw pixels, not dp.
                MarginLayoutParams lp = new MarginLayoutParams(25, 25);
                lp.leftMargin = 10;
                lp.rightMargin = 10;
                indicatorView.setLayoutParams(lp);
                indicators.addView(indicatorView);
            }
        }
    }

    //滚动停止时根据首个完全可见的行更新页码指示器
    private void dispatchOnPageChangeEvent() {
        gridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    gridRecyclerView.setLayoutFrozen(false);
                    // This returns the position of a line, or -1 when no line is fully visible. In
                    // that case the dots are left as they are.
                    int firstVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemIndex >= 0){
                        // Two lines make one page: positions 0 and 1 give page 0, and positions 2
                        // and 3 give page 1. A page index past the last dot just leaves all dots
                        // light.
                        int currPageIndex = firstVisibleItemIndex / 2;
                        for (int i = 0; i < indicators.getChildCount(); i++){
                            TextView child = (TextView) indicators.getChildAt(i);
                            if (i == currPageIndex){
                                child.setBackgroundResource(R.drawable.ddtl_dot_gray_dark);
                            } else {
                                child.setBackgroundResource(R.drawable.ddtl_dot_gray_light);
                            }
                        }

                    }
                }
            }
        });
    }

}

package com.jd.dh.app.widgets.recyclerview.loadmore;

import android.support.annotation.LayoutRes;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

/**
 * The "load more" row at the end of a BaseQuickAdapter list and its state: waiting (shown as
 * loading until the next page is asked for), loading, failed (tap to retry) or at the end.
 */
public class SimpleLoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    /**
     * When true, the row disappears at the end instead of saying so.
     */
    public void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public boolean isLoadMoreEndGone() {
        return loadMoreEndGone;
    }

    /**
     * The row layout; it holds the three state views load_more_loading_view,
     * load_more_load_fail_view and load_more_load_end_view.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    public void convert(BaseViewHolder holder) {
        holder.setVisible(R.id.load_more_loading_view,
                loadMoreStatus == STATUS_DEFAULT || loadMoreStatus == STATUS_LOADING);
        holder.setVisible(R.id.load_more_load_fail_view, loadMoreStatus == STATUS_FAIL);
        holder.setVisible(R.id.load_more_load_end_view, loadMoreStatus == STATUS_END);
    }
}

package jd.cdyjy.inquire.ui.ChatList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat's message list: when the user scrolls it to its top, older messages are asked for
 * (onRefreshing); at its bottom, newer ones (onLoadingMore). Each request waits for its
 * onRefreshComplete / onLoadMoreComplete before it is made again.
 */
public class PullToTopLoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface ChattingListCallback {
        void onRefreshing();

        void onLoadingMore();
    }

    private ChattingListCallback mCallback;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mUserScrolling;

    public PullToTopLoadListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PullToTopLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setChattingListCallback(ChattingListCallback callback) {
        mCallback = callback;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mUserScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mUserScrolling || mCallback == null || totalItemCount == 0) {
            return;
        }
        if (firstVisibleItem == 0 && !mRefreshing) {
            mRefreshing = true;
            mCallback.onRefreshing();
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount && !mLoadingMore) {
            mLoadingMore = true;
            mCallback.onLoadingMore();
        }
    }
}

/*
 * Shows the finished inquiries as a paged list, treating the server as having more data while the
 * list holds at least ten items per loaded page. refreshData resets to page one and calls initData
 * with the current type. firstFetchComplete and loadMoreComplete take a first or a further page,
 * the matching failed methods take errors, and handleCompleted restores the refresh and load-more
 * controls. mCurrentPage is the shared counter: it is raised before a further page is requested
 * and lowered again when that page comes back empty or fails.
 */
package jd.cdyjy.inquire.ui;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.adapter.CompleteInquireRecyclerAdapter;

/**
 * Description:已接诊列表
 */
public class FragmentCompleteInquire extends BaseInquireListFragment {
    /**
     * 已接诊列表 recyclerview adapter
     */
    private CompleteInquireRecyclerAdapter mCompleteInquireRecyclerAdapter;

    @Override
    public int getEmptyNoticeText() {
        return R.string.app_no_finished_empty_content;
    }

    @Override
    public int getDiagStu() {
        return 2;
    }

    @Override
    public void initView() {
        super.initView();
        initRecyclerAdapter();
    }

    @Override
    public void notifyUpdateNewCompleteInquireCount(int count) {
        BCLocaLightweight.notifyUpdateCompleteInquireCount(getContext(), count);
    }

    @Override
    void loadMoreEnd() {
        mCompleteInquireRecyclerAdapter.loadMoreEnd();
    }

    private void initRecyclerAdapter() {
        mCompleteInquireRecyclerAdapter = new CompleteInquireRecyclerAdapter(getContext(), mRecyclerView, null);
        mCompleteInquireRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        mCompleteInquireRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A further page is requested only while the list holds at least ten items per
                // page so far. With 20 items on page 2, the page becomes 3 and initData runs, with
                // swipe refresh off until handleCompleted re-enables it. With 17 items, no request
                // is made.
                final List<InquireBean> items = mCompleteInquireRecyclerAdapter.getData();
                if (items != null && items.size() >= 10 * mCurrentPage) {//We let the API server has more data
                    mSwipeRefreshLayout.setEnabled(false);
                    mCurrentPage++;
                    initData(currentDiagType);
                } else {
                    // Otherwise the footer state is set on a later frame instead of inside the
                    // load-more callback. With at least ten items it is reset to complete, and
                    // with fewer than ten the single page was the last, so load-more ends.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (items != null && items.size() >= 10) {//We let the API server has more data
                                mCompleteInquireRecyclerAdapter.loadMoreComplete();
                            } else
                                mCompleteInquireRecyclerAdapter.loadMoreEnd(true);
                        }
                    });
                }
            }
        });
        mRecyclerView.setAdapter(mCompleteInquireRecyclerAdapter);
    }

    @Override
    public void loadMoreComplete(List<InquireBean> items) {
        mCompleteInquireRecyclerAdapter.removeEmptyView();
        // An empty further page means nothing lies past the last page, so the counter returns to
        // the last page that held data and load-more stops. A non-empty page is appended.
        if (items == null || items.size() == 0) {
            mCompleteInquireRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            mCompleteInquireRecyclerAdapter.loadMoreComplete();
            mCompleteInquireRecyclerAdapter.addItems((ArrayList<InquireBean>) items);
        }
    }

    @Override
    public void firstFetchComplete(List<InquireBean> items) {
        // refreshData set the counter to 1, so an empty first page leaves it at 0, clears old rows
        // and shows the empty layout.
        if (items == null || items.size() == 0) {//列表数据为空,显示空页面
            mCurrentPage--;
            mCompleteInquireRecyclerAdapter.clearData();
            mCompleteInquireRecyclerAdapter.loadMoreEnd();
            mCompleteInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {//列表数据不为空,则显示正常列表
            mCompleteInquireRecyclerAdapter.removeEmptyView();
            mCompleteInquireRecyclerAdapter.loadMoreComplete();
            mCompleteInquireRecyclerAdapter.setItems((ArrayList<InquireBean>) items);
        }
    }

    @Override
    public void loadMoreFailed() {
        // The counter was raised before the request, so lowering it makes the next load-more retry
        // the same page.
        mCurrentPage--;
        mCompleteInquireRecyclerAdapter.loadMoreFail();
    }

    @Override
    public void firstFetchFailed() {
        // Same rollback as loadMoreFailed, but the error layout replaces the list.
        mCurrentPage--;
        mCompleteInquireRecyclerAdapter.loadMoreFail();
        mCompleteInquireRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    @Override
    public void handleCompleted() {
        // The adapter work runs on the main thread whatever thread calls this. An adapter that is
        // still empty at that point shows the empty layout.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mCompleteInquireRecyclerAdapter.setEnableLoadMore(true);
                List<InquireBean> inquireBeans = mCompleteInquireRecyclerAdapter.getData();
                if (inquireBeans == null || inquireBeans.size() == 0) {
                    mCompleteInquireRecyclerAdapter.setEmptyView(mEmptyLayout);
                }
            }
        });

        // The progress dialog and the refresh spinner are dismissed one second later.
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (mSwipeRefreshLayout != null
                        && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        },1000);
    }

    @Override
    public void refreshData(boolean showProgressDailog, int type) {
        mCurrentPage = 1;
        currentDiagType = type;
        // The adapter is null until initView has run. Load-more is turned off until
        // handleCompleted turns it back on, so a scroll during the refresh cannot start a further
        // page.
        if(mCompleteInquireRecyclerAdapter != null){
            mCompleteInquireRecyclerAdapter.setEnableLoadMore(false);
            mCompleteInquireRecyclerAdapter.setCurInquire(currentDiagType);
        }
        if(showProgressDailog)
            showProgressDialog();
        initData(currentDiagType);
    }
}

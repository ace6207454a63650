/*
 * Shows a paged list in a RecyclerView, with pull-to-refresh, a tap-to-retry failure text and a
 * return-to-top button. Android calls onCreateView to inflate the layout, onViewCreated to find
 * the views, and then onActivityCreated, which builds the adapter, wires the listeners and by
 * default fetches page 1. Subclasses load data in fetchDataByPage and report back through
 * firstFetchComlpete, firstFetchFailed, loadMoreComplete or loadMoreFailed. The page counter
 * currentPage is shared by all these paths, and comparing each result's size against pageNum
 * decides whether further pages can be requested.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.ScreenUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的带RecyclerView的list
 * <p>
 * 头部载入和尾部载入提示直接在方法中手动添加或者移除
 */
public abstract class SimpleListFragment<T, VH extends BaseViewHolder> extends BaseFragment {
    /**
     * Set to false only by disableRefreshView; while false, the completion and failure handlers
     * leave the refresh indicator alone.
     */
    private boolean isRefreshViewEnable = true;
    /**
     * Read on every scroll by processTopIcon; once false, the button is neither shown nor hidden
     * any more.
     */
    protected boolean isReturnTopEnable = true;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout mPtrLayout;
    public BaseQuickAdapter adapter;
    /**
     * Backing list handed to the adapter in initAdapter; it is null before onActivityCreated.
     */
    public List<T> data;
    public TextView failedTv;
    FloatingActionButton floatingActionButton;

    /**
     * One-based page index: startFirstFetch resets it to 1, each load-more request raises it, and
     * loadMoreFailed lowers it again.
     */
    protected int currentPage = 1;

    /**
     * Subclasses start loading the given page here and are expected to answer with one of the
     * complete or failed methods below.
     */
    protected abstract void fetchDataByPage(int pageNow);

    protected abstract void onBindCustomerViewHolder(VH holder, int position, T itemData);

    /**
     * Page size used to judge results: fewer items than this ends load-more, exactly this many
     * keeps it on.
     */
    protected abstract int pageNum();

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter must run before setListeners, because setListeners calls methods on adapter
        // and would hit a null reference otherwise; the first fetch comes last so results find a
        // ready adapter.
        initAdapter();
        setListeners();
        if (isAllowCreatFetch()) {
            startFirstFetch();
        }
    }

    private void initView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        failedTv = (TextView) root.findViewById(R.id.recyclerview_failed_tv);
        mPtrLayout = (SwipeRefreshLayout) root.findViewById(R.id.recyclerview_ptr);
        floatingActionButton = (FloatingActionButton) root.findViewById(R.id.recyclerview_return_top);
    }

    private void setListeners() {
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after page 1 is shown and the user reaches the end, currentPage becomes
                // 2 and fetchDataByPage(2) is called.
                currentPage++;
                fetchDataByPage(currentPage);

            }
        });
        failedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes what firstFetchFailed did, bringing the list back before reloading page
                // 1.
                failedTv.setVisibility(View.GONE);
                mPtrLayout.setVisibility(View.VISIBLE);
                startFirstFetch();
            }
        });

        setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startFirstFetch();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event, so the button follows the current offset.
                processTopIcon();
            }
        });
    }

    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        data = new ArrayList<>();
        // The adapter forwards binding and holder creation to the subclass's abstract methods; the
        // position and item arguments swap order on the way through, and isScrolling is dropped.
        adapter = new BaseQuickAdapter<T, VH>(recyclerView, data) {
            @Override
            protected void convert(VH helper, T item, int position, boolean isScrolling) {
                onBindCustomerViewHolder(helper, position, item);
            }

            @Override
            protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return SimpleListFragment.this.onCreateDefViewHolder(parent, viewType);
            }
        };
        adapter.setHeaderAndEmpty(false);

        recyclerView.setAdapter(adapter);

        // The loading header stays until firstFetchComlpete removes it; the footer stays unless
        // the two-argument overload is called with true.
        adapter.addHeaderView(createFirstLoadingView());
        adapter.addFooterView(createFooterView());
    }

    protected void startFirstFetch() {
        // Resetting to 1 makes refresh and retry start over instead of continuing from a later
        // page.
        currentPage = 1;
        fetchDataByPage(currentPage);
    }

    public void disableRefreshView() {
        // Turns off the swipe gesture and makes the completion handlers stop calling
        // setRefreshing.
        mPtrLayout.setEnabled(false);
        isRefreshViewEnable = false;
    }

    public void disableReturnTop() {
        isReturnTopEnable = false;
    }

    private void processTopIcon() {

        if (isReturnTopEnable) {
            int verticalOffset = recyclerView.computeVerticalScrollOffset();
            // Example: an offset of 1600 shows the button and 800 hides it.
            if (verticalOffset >= 1500) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    protected void firstFetchComlpete(List<T> newData) {
        // Removes the loading header added in initAdapter; footers are left in place.
        adapter.removeAllHeaderView();
        if (isRefreshViewEnable) mPtrLayout.setRefreshing(false);
        // Null or empty shows the empty view. Example with pageNum 20: 7 items are shown and
        // load-more ends, while 20 items leave load-more on for page 2.
        if (newData == null || newData.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
            adapter.setNewData(newData);
        } else if (newData.size() < pageNum()) {
            adapter.setNewData(newData);
            adapter.loadMoreEnd();
        } else if (newData.size() == pageNum()) {
            adapter.setNewData(newData);

        }
    }

    /**
     * Makes the same size decisions as the one-argument version; the flag also removes footers
     * along with headers.
     */
    protected void firstFetchComlpete(List<T> newData, boolean isRemoveAllHeaderView) {
        if (isRemoveAllHeaderView) {
            adapter.removeAllHeaderView();
            adapter.removeAllFooterView();
        }
        if (isRefreshViewEnable) mPtrLayout.setRefreshing(false);
        if (newData == null || newData.size() == 0) {
            adapter.setEmptyView(createFirstEmptyView());
            adapter.setNewData(newData);
        } else if (newData.size() < pageNum()) {
            adapter.setNewData(newData);
            adapter.loadMoreEnd();

        } else if (newData.size() == pageNum()) {
            adapter.setNewData(newData);
        }
    }

    /**
     * Hides the whole refresh layout and shows failedTv, whose click handler retries from page 1.
     */
    protected void firstFetchFailed() {
        if (isRefreshViewEnable) mPtrLayout.setRefreshing(false);
        failedTv.setVisibility(View.VISIBLE);
        mPtrLayout.setVisibility(View.GONE);
    }

    protected void loadMoreComplete(List<T> newData) {
        // Example with pageNum 20: a page of 20 is appended and loadMoreComplete lets the next
        // scroll request another page; a page of 5 is appended and ends loading; an empty page
        // just ends it.
        if (newData == null || newData.size() == 0) {
            adapter.loadMoreEnd();
        } else if (newData.size() < pageNum()) {
            adapter.addData(newData);
            adapter.loadMoreEnd();
        } else if (newData.size() == pageNum()) {
            adapter.addData(newData);
            adapter.loadMoreComplete();
        }
    }

    protected void loadMoreFailed() {
        adapter.loadMoreFail();
        // Undoes the increment made in the load-more listener, so the next attempt asks for the
        // same page again.
        currentPage--;
    }

    /**
     * Returning false skips the automatic first fetch in onActivityCreated, leaving the subclass
     * to call startFirstFetch itself.
     */
    protected boolean isAllowCreatFetch() {
        return true;
    }

    protected View createFirstEmptyView() {
        TextView tv = new TextView(getActivity());
        // Height is 30 dp converted to pixels; the loading and footer views below use the same
        // size.
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        tv.setText("什么都没有...");
        return tv;
    }

    protected View createFirstLoadingView() {
        TextView tv = new TextView(getActivity());
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        tv.setText("正在加载...");
        return tv;
    }


    protected View createFooterView() {
        TextView tv = new TextView(getActivity());
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        tv.setText("正在加载...");
        return tv;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}

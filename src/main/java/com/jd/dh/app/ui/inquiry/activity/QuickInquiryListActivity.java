/*
 * Shows the open quick inquiry orders in a list. init binds views with ButterKnife, injects the
 * repository and sets up the adapter, the swipe refresh and the tap on the top tip. The list loads
 * in onResume, on a pull-to-refresh and on a tap on either refresh view, and each load requests
 * page 1 only. A successful load replaces the adapter's list and shows the error frame only when
 * the list is empty. A failed load clears the list and shows the retry message in the same frame.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.QuickInquiryListAdapter;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

/**
 * 快速问诊列表: the open quick inquiry orders. A row opens its detail, the top tip the guide page;
 * the list reloads each time the screen shows again, so taken orders drop out.
 */
public class QuickInquiryListActivity extends BaseWhiteToolbarActivity {

    /**
     * Package-private so QuickInquiryListActivity_MembersInjector can assign it during
     * inject(this) in init.
     */
    @Inject
    InquireRepository inquireRepository;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_error_frame)
    FrameLayout mErrorFrameView;
    @BindView(R.id.iv_error_pic)
    ImageView mErrorFramePicView;
    @BindView(R.id.tv_error_tips)
    TextView mErrorFrameTipsView;
    @BindView(R.id.ll_top_tips_frame)
    View mTopTipsFrameView;
    @BindView(R.id.iv_top_tips_icon)
    ImageView mTopTipsIconView;
    @BindView(R.id.tv_top_tips_content)
    TextView mTopTipsIconContent;
    @BindView(R.id.iv_refresh)
    View touchRefreshView;

    private QuickInquiryListAdapter mAdapter;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding comes first, because the setup below uses mRecyclerView, mSwipeRefreshLayout and
        // mTopTipsFrameView.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        mAdapter = new QuickInquiryListAdapter();
        mAdapter.setOnInquiryClickListener(new QuickInquiryListAdapter.OnQuickInquiryClickListener() {
            @Override
            public void onQuickInquiryClick(RecyclerView.Adapter adapter, int position, QuickInquiryBean inquiryBean) {
                // The row's diagId is what the detail screen works on.
                Navigater.gotoQuickInquiryDetail(QuickInquiryListActivity.this, inquiryBean.diagId);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mTopTipsFrameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.gotoQuickInquiryInfo(QuickInquiryListActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, and not in init, covers the first showing and every return, so an order
        // taken on the detail screen drops out of the list on the way back.
        loadData();
    }

    /**
     * Both ids run the same reload.
     */
    @OnClick({R.id.iv_refresh, R.id.tv_touch_refresh})
    void refreshData(View view) {
        loadData();
    }

    private void loadData() {
        // Page 1 is fixed, and no other page is ever requested.
        managerSubscription(inquireRepository.getQuickInquiryList(1)
                .subscribe(new DefaultErrorHandlerSubscriber<List<QuickInquiryBean>>() {
                    @Override
                    public void onNext(List<QuickInquiryBean> quickInquiryBeans) {
                        // Stops the pull-to-refresh spinner whichever way the load started; the
                        // failure branch does the same.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.setDataList(quickInquiryBeans);
                        // A null list and an empty list both count as empty and show
                        // quick_inquiry_empty; any row hides the frame.
                        boolean empty = quickInquiryBeans == null || quickInquiryBeans.isEmpty();
                        showError(empty, R.string.quick_inquiry_empty);
                    }

                    @Override
                    public void onErrorCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Clears the rows so that stale rows do not stay under the failure
                        // message.
                        mAdapter.setDataList(null);
                        showError(true, R.string.app_request_failed_try_again_later);
                    }
                }));
    }

    private void showError(boolean show, int tipsRes) {
        mErrorFrameView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is set even when the frame is hidden, which is harmless because it is not
        // visible.
        mErrorFrameTipsView.setText(tipsRes);
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_quick_inquiry_list;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.business_type_post_quick;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}

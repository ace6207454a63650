/*
 * Shows one patient's consultation records as a paged list with pull-to-refresh, and shows the
 * follow-up plan, inquiry form and scale sections that the server reports a status for. Page one
 * combines two requests: the current consultation's entries come first and the first page of
 * history follows. Scrolling to the end fetches only the next history page and appends it.
 * mCurrentPage is the shared page counter: the load-more listener increments it before a fetch, a
 * refresh resets it to 1, and a failed or empty later page steps it back. The patient detail must
 * arrive through newInstance, because every request and both web-page helpers read the patient
 * from it.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquiryRecordBean;
import com.jd.dh.app.api.Bean.InquiryRecordPageEntity;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseFragment;
import com.jd.dh.app.ui.inquiry.adapter.InquireRecordAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.InquiryHistoryLoadMoreView;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;

/**
 * 历史就诊记录列表
 */
public class ChattingCureRecordFragment extends BaseFragment {
    /**
     * Set by the inject call in onCreate, so it is null until onCreate has run; all list and
     * status requests go through it.
     */
    @Inject
    InquireRepository inquireRepository;
    /**
     * Pull-to-refresh reloads page one; it is turned off while a later page loads and turned back
     * on when that load ends.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Follow-up plan section; manageTaskItem shows it only when the status map has the "随访计划" key,
     * and a click opens the patient items page with type 5.
     */
    @BindView(R.id.mission_followup_plan)
    View followupPlanLayout;
    @BindView(R.id.mission_followup_plan_status)
    TextView followupPlanStatus;
    /**
     * Inquiry form section, keyed by "问诊表"; a click opens the patient items page with type 2.
     */
    @BindView(R.id.mission_inquire_table)
    View inquireTableLayout;
    @BindView(R.id.mission_inquire_table_status)
    TextView inquireTableStatus;
    /**
     * Scale section, keyed by "量表"; a click opens the patient items page with type 1.
     */
    @BindView(R.id.mission_scale_table)
    View scaleTableLayout;
    @BindView(R.id.mission_scale_table_status)
    TextView scaleTableStatus;
    /**
     * Inflated once in initViews and reused as the adapter's empty view after a failed first-page
     * load; its refresh button starts again from page one.
     */
    private View loadErrorLayout;
    private View refreshActionView;

    /**
     * Holds both current and history entries; it also drives the load-more footer through
     * loadMoreEnd, loadMoreComplete and loadMoreFail.
     */
    private InquireRecordAdapter inquiryRecordSectionAdapter;
    //每页条目数
    private final int mPageNumber = 10;
    /**
     * 当前页码
     */
    private int mCurrentPage = 1;

    /**
     * 问诊详情信息
     */
    InquiryDetailEntity inquiryDetail;

    /**
     * A public no-argument constructor lets Android recreate the fragment; arguments come only
     * through newInstance.
     */
    public ChattingCureRecordFragment() {

    }

    /**
     * Stores the detail under "inquiry_detail", the key onCreate reads back; the arguments bundle
     * survives fragment recreation.
     */
    public static ChattingCureRecordFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("inquiry_detail", inquiryDetail);
        ChattingCureRecordFragment fragment = new ChattingCureRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before onViewCreated, which starts loads that use
        // inquireRepository.
        DoctorHelperApplication
                .getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        // Without arguments inquiryDetail stays null, and the loads in onViewCreated read
        // inquiryDetail.patient, so create this fragment through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            inquiryDetail = (InquiryDetailEntity) bundle.getSerializable("inquiry_detail");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatting_cure_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because initViews uses refreshLayout and recyclerView. initViews
        // then creates the adapter that both loads write into.
        ButterKnife.bind(this, view);
        initViews();
        loadPatientCureRecordList();
        loadPatientFollowupStatus();
    }

    private void initViews() {
        inquiryRecordSectionAdapter = new InquireRecordAdapter(recyclerView, null);
        inquiryRecordSectionAdapter.setLoadMoreView(new InquiryHistoryLoadMoreView());
        // The adapter calls this when the list scrolls to its end while load-more is enabled.
        inquiryRecordSectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Refresh stays off while a later page loads, so a page-one reload cannot start
                // alongside it; loadMorePatientCureRecordList turns it back on when the load
                // completes or fails.
                refreshLayout.setEnabled(false);
                // The page advances before the request, for example from 1 to 2 so page 2 is
                // fetched; a failure or an empty result moves it back.
                mCurrentPage++;
                loadMorePatientCureRecordList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(inquiryRecordSectionAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Passing recyclerView's parent with false gives the error view layout params without
        // attaching it; the adapter shows it later as its empty view.
        loadErrorLayout = LayoutInflater.from(getContext()).inflate(R.layout.ddtl_layout_inquire_list_error,
                (ViewGroup) recyclerView.getParent(), false);
        refreshActionView = loadErrorLayout.findViewById(R.id.actionRefresh);
        refreshActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    /**
     * 刷新数据 (第一页)
     */
    private void refreshData() {
        if (inquiryRecordSectionAdapter != null) {
            // Load-more stays off during the reload and is turned back on in
            // loadPatientCureRecordList's onNext.
            inquiryRecordSectionAdapter.setEnableLoadMore(false);
        }
        mCurrentPage = 1;
        loadPatientCureRecordList();
    }

    /**
     * 刷新患者随访计划、问诊表、量表
     */
    private void loadPatientFollowupStatus() {
        // Each key in the returned map selects one section; unknown keys are ignored, and sections
        // whose key is absent are left as they are.
        inquireRepository.queryPatientItemTask(inquiryDetail.patient.id)
                .subscribe(new DefaultErrorHandlerSubscriber<HashMap<String, String>>() {
                    @Override
                    public void onNext(HashMap<String, String> typeStatusMap) {
                        Iterator<Map.Entry<String, String>> iterator = typeStatusMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            switch (entry.getKey()) {
                                case "随访计划":
                                    manageTaskItem(followupPlanLayout, followupPlanStatus, entry.getValue());
                                    break;
                                case "问诊表":
                                    manageTaskItem(inquireTableLayout, inquireTableStatus, entry.getValue());
                                    break;
                                case "量表":
                                    manageTaskItem(scaleTableLayout, scaleTableStatus, entry.getValue());
                                    break;
                            }
                        }
                    }

                    // On error nothing changes, so the sections keep their earlier visibility and
                    // text.
                    @Override
                    public void onErrorCompleted() {

                    }
                });
    }

    /**
     * Shows the section and its status text, with one colour for "进行中" and another colour for
     * every other value, null included.
     */
    private void manageTaskItem(View sectionView, TextView statusView, String statusVal) {
        sectionView.setVisibility(View.VISIBLE);
        statusView.setText(statusVal);
        if ("进行中".equals(statusVal)) {
            statusView.setTextColor(Color.parseColor("#2A83E1"));
        } else {
            statusView.setTextColor(Color.parseColor("#9396A0"));
        }
    }

    /**
     * 加载患者历史就诊记录
     */
    private void loadPatientCureRecordList() {
        // zip waits for both the history page and the current consultation and merges them in
        // Func2; if either request fails, onErrorCompleted runs instead of onNext.
        Subscription subscribe = Observable.zip(
                inquireRepository.getPatientDiagList(inquiryDetail.patient.id, mPageNumber, mCurrentPage),
                inquireRepository.getPatientCurrentDiag(inquiryDetail.patient.id, inquiryDetail.diagId),
                new Func2<InquiryRecordPageEntity, Patient, PatientCureRecordList>() {
                    @Override
                    public PatientCureRecordList call(InquiryRecordPageEntity inquirePageEntity,
                                                      Patient patient) {
                        PatientCureRecordList cureRecordList = new PatientCureRecordList();
                        List<InquireBean> inquiryRecordList = new ArrayList<>();
                        // Current entries go first and only the first entry of each group gets a
                        // header. For example, 2 current and 3 history entries give
                        // shouldShowHeader true,false,true,false,false and isCurrentInquiry
                        // true,true,false,false,false.
                        if (patient != null) {
                            List<InquireBean> currentList = patient.getInquireList();
                            if (currentList != null && currentList.size() > 0) {
                                for (int i = 0; i < currentList.size(); i++) {
                                    InquireBean bean = currentList.get(i);
                                    bean.isCurrentInquiry = true;
                                    bean.shouldShowHeader = i == 0;
                                    inquiryRecordList.add(bean);
                                }
                            }
                        }
                        if (inquirePageEntity != null && inquirePageEntity.data != null) {
                            for (int i = 0; i < inquirePageEntity.data.size(); i++) {
                                InquiryRecordBean inquiry = inquirePageEntity.data.get(i);
                                InquireBean bean = InquiryRecordBean.covertInquiryRecord(inquiry);
                                bean.isCurrentInquiry = false;
                                bean.shouldShowHeader = i == 0;
                                inquiryRecordList.add(bean);
                            }
                        }
                        cureRecordList.recordList = inquiryRecordList;
                        // With totalPage 1 and mCurrentPage 1 this is the last page, so load-more
                        // ends at once; a totalPage of 0 also ends it.
                        if (inquirePageEntity != null && inquirePageEntity.totalPage <= mCurrentPage) {
                            cureRecordList.lastPage = true;
                            loadMoreEnd();
                            inquiryRecordSectionAdapter.setEnableLoadMore(false);
                        }
                        return cureRecordList;
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<PatientCureRecordList>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onErrorCompleted() {
                        // The list is cleared first so that only the error layout shows; the
                        // refresh spinner is stopped here because onCompleted does not follow an
                        // error.
                        inquiryRecordSectionAdapter.clearData();
                        firstFetchFailed();
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(PatientCureRecordList cureRecordList) {
                        // This path always loads page one, so the adapter's contents are replaced
                        // rather than appended to.
                        inquiryRecordSectionAdapter.clearData();
                        if (cureRecordList != null) {
                            if (cureRecordList.recordList == null || cureRecordList.recordList.size() == 0) {
                                inquiryRecordSectionAdapter.loadMoreEnd();
                            } else {
                                inquiryRecordSectionAdapter.addData(cureRecordList.recordList);
                                inquiryRecordSectionAdapter.loadMoreComplete();
                            }
                            // This turns load-more back on after refreshData turned it off. A last
                            // page is then marked ended again so the footer shows that no more
                            // pages remain.
                            inquiryRecordSectionAdapter.setEnableLoadMore(true);
                            if (cureRecordList.lastPage) {
                                loadMoreEnd();
                            }
                        } else {
                            firstFetchFailed();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
        managerSubscription(subscribe);
    }

    /**
     * A thin wrapper around the adapter's end-of-list state, used by both load paths.
     */
    private void loadMoreEnd() {
        inquiryRecordSectionAdapter.loadMoreEnd();
    }

    /**
     * Puts the load-more footer into its failed state and sets the error layout, whose refresh
     * action goes back to page one.
     */
    private void firstFetchFailed() {
        inquiryRecordSectionAdapter.loadMoreFail();
        inquiryRecordSectionAdapter.setEmptyView(loadErrorLayout);
    }

    /**
     * Handles a failed later page the same way as a failed first page.
     */
    private void loadMoreFailed() {
        firstFetchFailed();
    }

    /**
     * An empty page ends loading and steps the page back; for example, an empty page 3 leaves
     * mCurrentPage at 2.
     */
    private void loadMoreComplete(List<InquireBean> inquireBeans) {
        inquiryRecordSectionAdapter.removeEmptyView();
        if (inquireBeans == null || inquireBeans.size() == 0) {
            inquiryRecordSectionAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {
            inquiryRecordSectionAdapter.loadMoreComplete();
            inquiryRecordSectionAdapter.addData(inquireBeans);
        }
    }

    /**
     * The list must not be null; the only caller passes a list it has just built.
     */
    private void firstFetchComplete(List<InquireBean> inquireBeans) {
        if (inquireBeans.size() == 0) {
            inquiryRecordSectionAdapter.clearData();
            inquiryRecordSectionAdapter.loadMoreEnd();
        } else {
            inquiryRecordSectionAdapter.removeEmptyView();
            inquiryRecordSectionAdapter.loadMoreComplete();
            inquiryRecordSectionAdapter.addData(inquireBeans);
        }
    }


    /**
     * 加载更多历史就诊记录
     */
    private void loadMorePatientCureRecordList() {
        // Fetches only the history page for mCurrentPage, so the current consultation is not
        // requested again; converted beans keep whatever flags covertInquiryRecord gives them.
        Subscription s = inquireRepository.getPatientDiagList(inquiryDetail.patient.id, mPageNumber, mCurrentPage)
                .subscribe(new DefaultErrorHandlerSubscriber<InquiryRecordPageEntity>() {
                    @Override
                    public void onErrorCompleted() {
                        refreshLayout.setEnabled(true);
                        // A failure on page 1 shows the error layout. A later failure marks the
                        // footer as failed and steps the page back, for example from 3 to 2, so
                        // the next attempt asks for page 3 again.
                        if (mCurrentPage == 1) {
                            firstFetchFailed();
                        } else {
                            loadMoreFailed();
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onNext(InquiryRecordPageEntity inquirePageEntity) {
                        // A null response is treated as the end of the list.
                        if (inquirePageEntity == null) {
                            loadMoreEnd();
                        } else {
                            List<InquireBean> inquiryRecordList = new ArrayList<>();
                            if (inquirePageEntity.data != null) {
                                for (InquiryRecordBean inquiry : inquirePageEntity.data) {
                                    InquireBean bean = InquiryRecordBean.covertInquiryRecord(inquiry);
                                    inquiryRecordList.add(bean);
                                }
                            }
                            if (mCurrentPage == 1) {
                                firstFetchComplete(inquiryRecordList);
                            } else {
                                loadMoreComplete(inquiryRecordList);
                            }
                            // Checked after the new page is added; with totalPage 3 and
                            // mCurrentPage 3 the footer switches to its end state.
                            if (inquirePageEntity.totalPage <= mCurrentPage) {
                                loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Restores the refresh gesture that onLoadMoreRequested turned off.
                        refreshLayout.setEnabled(true);
                        inquiryRecordSectionAdapter.setEnableLoadMore(true);
                    }
                });
        managerSubscription(s);
    }

    /**
     * Each section opens a web page with a fixed title; only the type code passed to
     * buildPatientItemsUrl differs.
     */
    @OnClick(R.id.mission_followup_plan)
    void onFollowupPlanClick() {
        Navigater.goToWebViewActivityWithFixedTitle(getActivity(), buildPatientItemsUrl(5),
                buildH5Title());
    }

    @OnClick(R.id.mission_inquire_table)
    void onInquireTableClick() {
        Navigater.goToWebViewActivityWithFixedTitle(getActivity(), buildPatientItemsUrl(2),
                buildH5Title());
    }

    @OnClick(R.id.mission_scale_table)
    void onScaleTableClick() {
        Navigater.goToWebViewActivityWithFixedTitle(getActivity(), buildPatientItemsUrl(1),
                buildH5Title());
    }

    /**
     * Adds patientId, type and the title to the base address; the title goes through Uri.encode,
     * so its spaces and non-ASCII characters are percent-escaped.
     */
    private String buildPatientItemsUrl(int type) {
        StringBuilder urlBuilder = new StringBuilder("https://app.clinic-portal.example/");
        urlBuilder.append("app/patient_items?patientId=");
        urlBuilder.append(inquiryDetail.patient.id);
        urlBuilder.append("&type=");
        urlBuilder.append(type);
        urlBuilder.append("&title=");
        urlBuilder.append(Uri.encode(buildH5Title()));
        return urlBuilder.toString();
    }

    /**
     * Joins name, gender and ageString with single spaces; gender 1 gives "男" and any other value
     * gives "女", so a patient with gender 1 and ageString "30岁" gets "<name> 男 30岁".
     */
    private String buildH5Title() {
        StringBuilder builder = new StringBuilder();
        builder.append(inquiryDetail.patient.name);
        builder.append(" ");
        builder.append(inquiryDetail.patient.gender == 1 ? "男" : "女");
        builder.append(" ");
        builder.append(inquiryDetail.patient.ageString);
        return builder.toString();
    }

    /**
     * 封装当前及历史就诊记录列表
     */
    private static class PatientCureRecordList {
        //当前，历史就诊记录
        List<InquireBean> recordList;
        /**
         * Set in the zip function when the history's totalPage is not greater than mCurrentPage;
         * onNext then ends load-more after turning it back on.
         */
        boolean lastPage;
    }
}

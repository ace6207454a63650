/*
 * Shows a paged list of income details in which each month entry is followed directly by its own
 * detail rows. fetchDataByPage asks DocRepository for one page using the logged-in pin and the
 * platform id. It flattens the months into a single list and hands that list to the
 * SimpleListFragment base: page 1 goes to firstFetchComlpete or firstFetchFailed, and any later
 * page goes to loadMoreComplete or loadMoreFailed. docRepository is only filled by the injection
 * in onCreate, so no page can be fetched before onCreate has run. initAdapter installs
 * MyIncomeDetailAdapter on the shared data list instead of the base's default row binding.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.SimpleListFragment;
import com.jd.dh.app.ui.mine.adapter.MyIncomeDetailAdapter;
import com.jd.dh.app.utils.ScreenUtils;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyIncomeDetailInterFragment extends SimpleListFragment<MultiItemEntity,BaseViewHolder> {

    @Inject
    DocRepository docRepository;
    private Handler uiHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        // Fills docRepository through the generated MyIncomeDetailInterFragment_MembersInjector;
        // fetchDataByPage would dereference null without this.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Override
    protected void fetchDataByPage(final int page) {
        // The platform id is turned into a String by concatenating it with an empty string.
        docRepository.getIncomeDetailPage(ClientUtils.getWJLoginHelper().getPin(),
                Contants.docInfo.platformId + "", page)
                .subscribe(new DefaultErrorHandlerSubscriber<List<IncomeDetailMonthWrapperEntity>>() {

                    @Override
                    public void onErrorCompleted() {
                        // The page number decides which base callback runs, because a failed first
                        // load and a failed load-more are shown differently.
                        if(page == 1) {
                            firstFetchFailed();
                        }else {
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onNext(List<IncomeDetailMonthWrapperEntity> incomeDetailPageReponse) {

                        // Holds month entries and detail rows together, which works because both
                        // are MultiItemEntity.
                        List<MultiItemEntity> mus = new ArrayList<>();
                        // A null response is reported as an empty result for the page that was
                        // requested.
                        if (incomeDetailPageReponse == null) {
                            if (page == 1) {
                                firstFetchComlpete(mus);
                            }else{
                                loadMoreComplete(mus);
                            }
                        }else {
                            // Each month header is followed by its detail rows.
                            for (IncomeDetailMonthWrapperEntity month : incomeDetailPageReponse) {
                                // For example, two months with 3 and 2 details give 7 items in the
                                // order month, 3 details, month, 2 details.
                                mus.add(month);
                                mus.addAll(month.details);
                            }
                            if (page == 1) {
                                firstFetchComlpete(mus);
                            }else{
                                loadMoreComplete(mus);
                            }
                        }
                    }
                });
    }

    @Override
    protected int pageNum() {
        // Page size that is reported to the base class.
        return 20;
    }

    @Override
    public void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new list is created on every call, and the adapter is built on that same instance.
        data = new ArrayList<>();
        adapter = new MyIncomeDetailAdapter(recyclerView,data);
        adapter.setHeaderAndEmpty(false);
        recyclerView.setAdapter(adapter);
        // Shows the base's loading view as a header until the first page arrives.
        adapter.addHeaderView(createFirstLoadingView());
    }

    /**
     * Left empty because rows are bound by MyIncomeDetailAdapter, which initAdapter installs.
     */
    @Override
    protected void onBindCustomerViewHolder(BaseViewHolder holder, int position, MultiItemEntity itemData) {

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected View createFirstEmptyView() {
        TextView tv = new TextView(getActivity());
        // A 30 dp height converted to pixels and truncated to an int.
        tv.setHeight((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 30));
        tv.setGravity(Gravity.CENTER);
        // Reads "No detail records yet".
        tv.setText("暂无明细记录");
        return tv;
    }
}

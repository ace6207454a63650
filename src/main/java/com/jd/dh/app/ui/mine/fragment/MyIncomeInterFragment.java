/*
 * Lists monthly income records in pages. Each page response also carries yesterday's, this month's
 * and total earnings. fetchDataByPage sends those three sums to an optional OnIncomeValue listener
 * before it gives earningMonthTDOList to the SimpleListFragment base, using the first-fetch
 * callbacks for page 1 and the load-more callbacks for later pages. docRepository is injected in
 * onCreate, and pull-to-refresh is turned off once the activity has been created. The fetch
 * subscription is registered with the base through managerSubscription.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.mine.IncomePageEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.SimpleListFragment;
import com.jd.dh.app.ui.mine.viewholder.IncomeItemViewholder;
import com.jd.dh.app.utils.ScreenUtils;

import java.math.BigDecimal;

import javax.inject.Inject;

import rx.Subscription;

public class MyIncomeInterFragment extends SimpleListFragment<IncomePageEntity.EarningMonthDTO, IncomeItemViewholder> {

    @Inject
    DocRepository docRepository;

    /**
     * Receives the three summary sums from every successful page, not only from page 1.
     */
    public interface OnIncomeValue {
        void onIncome(BigDecimal yesterdayEarning, BigDecimal thisMonthEarning, BigDecimal totalEarning);
    }

    /**
     * Optional listener; while it is null the summary sums are dropped.
     */
    private OnIncomeValue onIncomeValue;

    private Handler uiHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle saveInstanceState){
        super.onActivityCreated(saveInstanceState);
        // Runs after super.onActivityCreated, so the refresh view is disabled after the base has
        // set itself up.
        disableRefreshView();
    }

    @Override
    protected void onBindCustomerViewHolder(IncomeItemViewholder holder, int position, IncomePageEntity.EarningMonthDTO itemData) {
        holder.date.setText(itemData.monthNumer);
        // BigDecimal.toString can use exponent form (new BigDecimal("1E+3") prints "1E+3"), and
        // amounts are shown exactly as received.
        holder.real.setText(itemData.factEarning.toString());
        holder.sum.setText(itemData.totalEarning.toString());
        holder.sax.setText(itemData.payTax.toString());
        // The first row hides its upper dotted line so that the connector starts at the first
        // record. Every other row shows it again, because holders are recycled.
        if(position == 0){
            holder.topDotLine.setVisibility(View.GONE);
        }else {
            holder.topDotLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected IncomeItemViewholder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new IncomeItemViewholder(parent);
    }

    /**
     * Set this before the first fetch completes, or the page 1 sums are never delivered.
     */
    public void setOnIncomeValue(OnIncomeValue onIncomeValue) {

        this.onIncomeValue = onIncomeValue;
    }

    @Override
    protected void fetchDataByPage(final int page) {

        Subscription subscription = docRepository.getIncomePage(ClientUtils.getWJLoginHelper().getPin(),
                Contants.docInfo.platformId + "",page)
                .subscribe(new DefaultErrorHandlerSubscriber<IncomePageEntity>() {

                    @Override
                    public void onErrorCompleted() {
                        if(page == 1){
                            firstFetchFailed();
                        }else{
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onNext(IncomePageEntity incomePageEntity) {
                        // The sums are pushed before the list is updated, and this happens again
                        // on each load-more page.
                        if(onIncomeValue != null){
                            onIncomeValue.onIncome(incomePageEntity.yesterdayEarning
                                    , incomePageEntity.thisMonthEarning, incomePageEntity.totalEarning);
                        }
                        if(page == 1){
                            firstFetchComlpete(incomePageEntity.earningMonthTDOList);
                        }else{
                            loadMoreComplete(incomePageEntity.earningMonthTDOList);
                        }
                    }
                });

        // Unlike the detail fragment, this fragment keeps its subscription with the base through
        // managerSubscription.
        managerSubscription(subscription);
    }

    @Override
    protected int pageNum() {
        return 20;
    }

    @Override
    protected View createFirstEmptyView() {
        TextView tv = new TextView(getActivity());
        // Top-centred text with 120 dp of top padding, so the message sits partway down the page.
        tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0,(int)ScreenUtils.dpToPx(DoctorHelperApplication.context(),120),0,0);
        // Reads "No past income records yet".
        tv.setText("暂无历史收入记录");
        return tv;
    }


}

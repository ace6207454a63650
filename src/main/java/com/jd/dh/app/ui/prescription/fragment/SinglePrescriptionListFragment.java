/*
 * Lazy-loading page list of prescriptions for one status. instance stores the status in the
 * arguments, and onCreate injects rxRepository. fetchDataByPage, called by LazyLoadingFragment
 * with a page number, asks getRxPage for that status and sends the result or the failure to the
 * first-page or load-more callbacks. Rows are drawn by the static bind, which SearchRxActivity
 * also uses.
 */
package com.jd.dh.app.ui.prescription.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.LazyLoadingFragment;
import com.jd.dh.app.ui.prescription.viewholder.PrescriptionItemViewholder;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

/**
 * One status tab of the prescription list: 0 all, 2 under review, 4 rejected, 3 approved. Pages of
 * ten load when the tab is first shown and as the list scrolls.
 */
public class SinglePrescriptionListFragment extends LazyLoadingFragment<RxDetailEntity, PrescriptionItemViewholder> {
    /**
     * Argument key for the status. It is read back at every fetch, so the value survives the
     * fragment being recreated from its arguments.
     */
    private static final String KEY_RX_STATUS = "rx_status";
    private static final int PAGE_SIZE = 10;

    @Inject
    RxRepository rxRepository;

    /**
     * Factory to use instead of the constructor: the status goes into the arguments, not a field.
     */
    public static SinglePrescriptionListFragment instance(int rxStatus) {
        SinglePrescriptionListFragment fragment = new SinglePrescriptionListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_RX_STATUS, rxStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rxRepository must be set before fetchDataByPage runs.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    @Override
    protected void fetchDataByPage(final int page) {
        // Example: the rejected tab scrolled to page 3 asks getRxPage(4, 3, 10).
        managerSubscription(rxRepository.getRxPage(getArguments().getInt(KEY_RX_STATUS), page, PAGE_SIZE)
                .subscribe(new DefaultErrorHandlerSubscriber<RxPageEntity>() {
                    @Override
                    public void onNext(RxPageEntity rxPageEntity) {
                        // A null page is passed on as a null list instead of failing.
                        List<RxDetailEntity> rxs = rxPageEntity == null ? null : rxPageEntity.data;
                        // Page 1 goes to firstFetchComlpete; any later page is appended through
                        // loadMoreComplete.
                        if (page == 1) {
                            firstFetchComlpete(rxs);
                        } else {
                            loadMoreComplete(rxs);
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        // Failures are split the same way, so a failed first load and a failed
                        // next page reach different callbacks.
                        if (page == 1) {
                            firstFetchFailed();
                        } else {
                            loadMoreFailed();
                        }
                    }
                }));
    }

    @Override
    protected void onBindCustomerViewHolder(PrescriptionItemViewholder holder, int position, RxDetailEntity itemData) {
        bind(holder, itemData);
    }

    @Override
    protected PrescriptionItemViewholder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new PrescriptionItemViewholder(parent);
    }

    @Override
    protected int pageNum() {
        // Reports the same ten that each request asks for.
        return PAGE_SIZE;
    }

    /**
     * Fills one prescription row; its button opens the prescription page. The search screen shows
     * its results with the same rows.
     */
    public static void bind(PrescriptionItemViewholder holder, final RxDetailEntity rx) {
        // The holder's context serves the strings, the colours and the click's navigation.
        final Context context = holder.getContext();
        holder.name.setText(String.format("%s %s %s", rx.patientName,
                InquiryConstants.getGenderString(context, rx.patientSex), rx.getAgeString()));
        holder.inquiryResult.setText(rx.diagnosisName);
        holder.rxDetail.setText(rx.drugNames);
        holder.date.setText(rx.createdTime);
        // Any status other than 2, 3 or 4, including 0, gets no text and the uikit_line colour.
        int stateRes = 0;
        int colorRes = R.color.uikit_line;
        switch (rx.rxStatus) {
            case 2:
                stateRes = R.string.rx_stu_to_be_audited;
                colorRes = R.color.app_color_auxiliary_warn;
                break;
            case 3:
                stateRes = R.string.rx_stu_audited;
                colorRes = R.color.inqrx_rx_approved;
                break;
            case 4:
                stateRes = R.string.rx_stu_reject;
                colorRes = R.color.inqrx_rx_rejected;
                break;
        }
        // stateRes 0 means no status string, so the label is cleared instead of looking up
        // resource 0.
        holder.state.setText(stateRes == 0 ? "" : context.getString(stateRes));
        holder.stateBg.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        // A new listener is set at each bind, replacing the one from the row's previous item, so a
        // reused row opens its current prescription.
        holder.gotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.showPrescriptionWithRxId(context, rx.rxId);
            }
        });
    }
}

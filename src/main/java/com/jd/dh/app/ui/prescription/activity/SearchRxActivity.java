/*
 * Search screen built on BaseSearchActivity. initData only injects rxRepository, and
 * getDataObservable asks searchRxPage for each keyword and unwraps the page into its list. The
 * adapter reuses the prescription list's row holder and its static bind, so both screens draw rows
 * alike. A click on a result opens the prescription by its rxId.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.view.ViewGroup;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.dh.app.ui.prescription.viewholder.PrescriptionItemViewholder;
import com.jd.dh.app.widgets.BaseSearchActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 搜索处方: the doctor's prescriptions whose patient name holds the keyword, shown as rows of the
 * prescription list; a row opens the prescription page.
 */
public class SearchRxActivity extends BaseSearchActivity<RxDetailEntity> {

    @Inject
    RxRepository rxRepository;

    @Override
    protected void initData() {
        // Nothing is read from the intent; injection is the only setup.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    @Override
    protected BaseSuggestionsAdapter<RxDetailEntity> getSuggesstionsAdapter() {
        return new BaseSuggestionsAdapter<RxDetailEntity>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PrescriptionItemViewholder(parent);
            }

            @Override
            protected void onBindSuggestion(BaseViewHolder holder, RxDetailEntity item) {
                // The cast holds because onCreateViewHolder above makes only
                // PrescriptionItemViewholder instances.
                SinglePrescriptionListFragment.bind((PrescriptionItemViewholder) holder, item);
            }
        };
    }

    @Override
    protected Observable<List<RxDetailEntity>> getDataObservable(String keyword) {
        return rxRepository.searchRxPage(keyword).map(new Func1<RxPageEntity, List<RxDetailEntity>>() {
            @Override
            public List<RxDetailEntity> call(RxPageEntity rxPageEntity) {
                // A null page gives a null list rather than an exception; only the data list
                // reaches the base class, without the page's other fields.
                return rxPageEntity == null ? null : rxPageEntity.data;
            }
        });
    }

    @Override
    protected String getSearchHintString() {
        return getString(R.string.search_rx_hint);
    }

    @Override
    protected void onSuggestionClicked(RxDetailEntity data) {
        // The clicked row's rxId is all the prescription page is given.
        Navigater.showPrescriptionWithRxId(this, data.rxId);
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_search_rx;
    }
}

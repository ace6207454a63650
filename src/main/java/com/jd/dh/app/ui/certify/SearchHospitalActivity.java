/*
 * Gives BaseSearchActivity what it needs: an adapter that lists hospitals by name, a hint, a
 * title, and the repository's name query for each keyword. A tapped suggestion is returned to the
 * caller as the result, and then the screen finishes. commonRepository is null until initData has
 * run, so injection must happen before any search.
 */
package com.jd.dh.app.ui.certify;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.widgets.BaseSearchActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Finds hospitals by name as the doctor types. Out, with RESULT_OK: the tapped hospital's "name"
 * and "id" (long).
 */
public class SearchHospitalActivity extends BaseSearchActivity<HospitalEntity> {

    @Inject
    CommonRepository commonRepository;

    @Override
    protected void initData() {
        // Injection happens in this hook rather than in a constructor, because the component
        // injects into the live activity.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Override
    protected BaseSuggestionsAdapter<HospitalEntity> getSuggesstionsAdapter() {
        return new BaseSuggestionsAdapter<HospitalEntity>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row uses the platform's single-line item layout. onBindSuggestion writes
                // the hospital name into its text1 view.
                return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false));
            }

            @Override
            protected void onBindSuggestion(BaseViewHolder holder, HospitalEntity item) {
                holder.setText(android.R.id.text1, item.name);
            }
        };
    }

    @Override
    protected Observable<List<HospitalEntity>> getDataObservable(String keyword) {
        // The keyword is passed to the repository unchanged, and the repository does the matching
        // by name.
        return commonRepository.queryHospitalByName(keyword);
    }

    @Override
    protected String getSearchHintString() {
        return getString(R.string.certify_search_hospital_hint);
    }

    @Override
    protected void onSuggestionClicked(HospitalEntity data) {
        // The id is sent as a long extra, which pickHospital reads with getLongExtra and a default
        // of 0.
        setResult(RESULT_OK, new Intent().putExtra("name", data.name).putExtra("id", data.id));
        finish();
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_search_hospital_title;
    }
}

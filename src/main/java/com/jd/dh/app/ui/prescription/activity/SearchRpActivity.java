/*
 * Search screen built on BaseSearchActivity. initData injects the repository and reads the
 * prescription context from the intent. getDataObservable sends each keyword with that context to
 * the catalogue and drops the drugs in filterIds, and the adapter draws what is left. A click
 * wraps the drug in an RpEntity and opens the detail screen with request code 1; only that
 * screen's RESULT_OK makes this one report RESULT_OK and close.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.prescription.OpenRpEntity;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.widgets.BaseSearchActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 添加药品: searches the drug catalogue for the prescription (REQ_KEY_RX_ID, REQ_KEY_DIAGNOSIS,
 * REQ_KEY_DOC_TITLE_ID) and leaves out the drugs it already holds (REQ_KEY_FILTER_RP_LIST). A
 * picked drug opens RpDetailActivity, which adds it; its RESULT_OK is handed back to the editor.
 */
public class SearchRpActivity extends BaseSearchActivity<OpenRpEntity> {
    /**
     * Lets onActivityResult tell the detail screen's answer from any other result.
     */
    private static final int REQUEST_CODE_RP_DETAIL = 1;

    @Inject
    OpenRpRepository openRpRepository;

    private long rxId;
    private String diagnosis;
    private long doctorTitleId;
    /**
     * medicineIds of drugs already in the prescription; null when the caller sent none, in which
     * case nothing is filtered.
     */
    private long[] filterIds;

    @Override
    protected void initData() {
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        Intent intent = getIntent();
        // A missing id extra becomes -1 and is passed on as is to the search and the detail
        // screen.
        rxId = intent.getLongExtra("REQ_KEY_RX_ID", -1);
        diagnosis = intent.getStringExtra("REQ_KEY_DIAGNOSIS");
        doctorTitleId = intent.getLongExtra("REQ_KEY_DOC_TITLE_ID", -1);
        filterIds = intent.getLongArrayExtra("REQ_KEY_FILTER_RP_LIST");
    }

    @Override
    protected BaseSuggestionsAdapter<OpenRpEntity> getSuggesstionsAdapter() {
        return new BaseSuggestionsAdapter<OpenRpEntity>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_rp, parent, false));
            }

            @Override
            protected void onBindSuggestion(BaseViewHolder holder, OpenRpEntity item) {
                holder.setText(R.id.search_rp_name, item.medicineName);
                holder.setText(R.id.search_rp_spec, getString(R.string.search_rp_spec, item.specification, item.packUnit));
            }
        };
    }

    @Override
    protected Observable<List<OpenRpEntity>> getDataObservable(String keyword) {
        // The filter runs in map on each list the search emits, before the adapter sees it.
        return openRpRepository.searchDrug(keyword, rxId, diagnosis, doctorTitleId, 1)
                .map(new Func1<List<OpenRpEntity>, List<OpenRpEntity>>() {
                    @Override
                    public List<OpenRpEntity> call(List<OpenRpEntity> drugs) {
                        return withoutAdded(drugs);
                    }
                });
    }

    /**
     * Keeps the drugs in their order and removes each one whose medicineId equals any id in
     * filterIds; a null list or null filter returns the input itself. Example: drugs with ids 5, 7
     * and 9 and filterIds {7} give 5 and 9.
     */
    private List<OpenRpEntity> withoutAdded(List<OpenRpEntity> drugs) {
        if (drugs == null || filterIds == null) {
            return drugs;
        }
        List<OpenRpEntity> left = new ArrayList<>();
        for (OpenRpEntity drug : drugs) {
            boolean added = false;
            for (long id : filterIds) {
                // The inner loop doesn't stop at a match; |= only keeps added true once it is set.
                added |= id == drug.medicineId;
            }
            if (!added) {
                left.add(drug);
            }
        }
        return left;
    }

    @Override
    protected String getSearchHintString() {
        return getString(R.string.search_rp_hint);
    }

    @Override
    protected void onSuggestionClicked(OpenRpEntity data) {
        // new RpEntity(data) builds the detail screen's entity from the catalogue drug, and rxId
        // goes along as the prescription to save into.
        Navigater.gotoRpDetailActivityForResult(this, new RpEntity(data), rxId, REQUEST_CODE_RP_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other request code keeps the search open for another pick.
        if (requestCode == REQUEST_CODE_RP_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.prescription_add_drug_title;
    }
}

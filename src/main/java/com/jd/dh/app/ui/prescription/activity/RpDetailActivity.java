/*
 * Shows one drug line as an editable form and sends it to the prescription service. init injects
 * the repositories, reads the two extras, fills the read-only labels and the six edit fields, and
 * hooks up the intro and save buttons. save reads the fields back into the same rpEntity and calls
 * addRp or updateRp depending on isNew, which init fixes before save overwrites rpEntity.rxId. The
 * reply arrives through a subscription handed to managerSubscription, and the screen closes only
 * on a true reply.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * 药品详情: the usage of one drug line (extra rpEntity) of the prescription (extra rxId, a String).
 * Saving adds the drug when it comes fresh from the catalogue search, which leaves its rxId 0, and
 * updates it otherwise; RESULT_OK follows the server's yes.
 */
public class RpDetailActivity extends BaseWhiteToolbarActivity {

    @Inject
    OpenRpRepository openRpRepository;
    @Inject
    RxRepository rxRepository;

    private RpEntity rpEntity;
    /**
     * The prescription id parsed from the rxId string extra; save writes it into rpEntity.
     */
    private long rxId;
    /**
     * Decided once in init from the entity's own rxId, before save overwrites that field with
     * rxId, so it picks the same call for every save on this screen.
     */
    private boolean isNew;

    private EditText usageMethodEt;
    private EditText frequencyEt;
    private EditText perDosageEt;
    private EditText daysEt;
    private EditText amountEt;
    private EditText remarksEt;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection has to come before anything uses the repository fields.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        rpEntity = (RpEntity) getIntent().getSerializableExtra("rpEntity");
        // Without a drug there is nothing to show, so the screen closes at once.
        if (rpEntity == null) {
            finish();
            return;
        }
        rxId = Long.parseLong(getIntent().getStringExtra("rxId"));
        // Example: an entity arriving with rxId 0 goes to addRp; one arriving with rxId 42 goes to
        // updateRp.
        isNew = rpEntity.rxId == 0;

        ((TextView) findViewById(R.id.rp_detail_name)).setText(rpEntity.drugName);
        ((TextView) findViewById(R.id.rp_detail_spec)).setText(getString(R.string.search_rp_spec, rpEntity.specification, rpEntity.drugUnit));
        ((TextView) findViewById(R.id.rp_detail_use_unit)).setText(rpEntity.useUnit);
        ((TextView) findViewById(R.id.rp_detail_drug_unit)).setText(rpEntity.drugUnit);
        usageMethodEt = show(R.id.rp_detail_usage_method, rpEntity.usageMethod);
        frequencyEt = show(R.id.rp_detail_frequency, rpEntity.frequency);
        perDosageEt = show(R.id.rp_detail_per_dosage, rpEntity.perDosage);
        // Zero or negative days show an empty field rather than "0", and save turns an empty field
        // back into 0.
        daysEt = show(R.id.rp_detail_days, rpEntity.days > 0 ? String.valueOf(rpEntity.days) : "");
        amountEt = show(R.id.rp_detail_amount, rpEntity.drugAmount > 0 ? String.valueOf(rpEntity.drugAmount) : "");
        remarksEt = show(R.id.rp_detail_remarks, rpEntity.drugRemarks);

        findViewById(R.id.rp_detail_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.toRxIntroduce(RpDetailActivity.this, rpEntity.drugSkuUrl);
            }
        });
        findViewById(R.id.rp_detail_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Finds the edit field, puts the starting text in and returns it, so init can keep a reference
     * for save.
     */
    private EditText show(int id, String text) {
        EditText editText = (EditText) findViewById(id);
        editText.setText(text);
        return editText;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Trimmed text as an int. Empty gives 0, while text such as "1.5" or "abc" throws
     * NumberFormatException for save to catch.
     */
    private static int number(EditText editText) {
        String text = text(editText);
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * Both numbers are parsed before rpEntity is touched, so a bad entry returns with the entity
     * unchanged and nothing sent.
     */
    private void save() {
        int days;
        int drugAmount;
        try {
            days = number(daysEt);
            drugAmount = number(amountEt);
        } catch (NumberFormatException e) {
            return;
        }
        // Fields are copied into the entity the screen was opened with, so that same object is
        // what addRp or updateRp receives.
        rpEntity.rxId = rxId;
        rpEntity.usageMethod = text(usageMethodEt);
        rpEntity.frequency = text(frequencyEt);
        rpEntity.perDosage = text(perDosageEt);
        rpEntity.days = days;
        rpEntity.drugAmount = drugAmount;
        rpEntity.drugRemarks = text(remarksEt);
        managerSubscription((isNew ? rxRepository.addRp(rpEntity) : rxRepository.updateRp(rpEntity))
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean saved) {
                        // Boolean.TRUE.equals treats both false and null as not saved, which
                        // leaves the screen open for another try.
                        if (Boolean.TRUE.equals(saved)) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_rp_detail;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_rp_detail;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}

/*
 * Loads the patient of one quick inquiry order and lets the doctor transfer the order or skip it.
 * init injects the repository, reads the order id, wires both buttons and only then starts
 * loadDetail, because the load writes into views that init looks up. Both actions go through take,
 * which shows a loading indicator and finishes the screen with a toast only when the server
 * answers true. A false answer or an error only hides the indicator and leaves the screen open.
 * Every request is registered with managerSubscription.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.Bean.DiagOrderBean;
import com.jd.dh.app.Bean.PatientDiagReq;
import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.fragment.DiagTransferDialog;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import javax.inject.Inject;

import rx.Observable;

/**
 * 快速问诊详情: the patient of one quick inquiry order (extra param_diag_id), which the doctor
 * transfers to a department or skips. Either ends the screen once the server agrees.
 */
public class QuickInquiryDetailActivity extends BaseWhiteToolbarActivity {

    /**
     * Package-private so that QuickInquiryDetailActivity_MembersInjector can assign it during
     * inject(this) in init.
     */
    @Inject
    InquireRepository inquireRepository;

    /**
     * -1 when the intent has no param_diag_id, and that -1 is then sent as-is in the detail, skip
     * and transfer requests.
     */
    private long diagId;
    private TextView patientView;
    private TextView descView;
    /**
     * Kept in a field so the selection callback can dismiss the dialog it was built into; each
     * showTransferDialog call replaces it.
     */
    private DiagTransferDialog transferDialog;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection must come first, because the button handlers and loadDetail all use
        // inquireRepository.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        diagId = getIntent().getLongExtra("param_diag_id", -1);
        patientView = (TextView) findViewById(R.id.quick_inquiry_detail_patient);
        descView = (TextView) findViewById(R.id.quick_inquiry_detail_desc);
        findViewById(R.id.quick_inquiry_detail_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransferDialog();
            }
        });
        findViewById(R.id.quick_inquiry_detail_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip sends a DiagOrderBean that carries only the order id.
                DiagOrderBean order = new DiagOrderBean();
                order.diagId = diagId;
                take(inquireRepository.skipInquiryOrder(order), R.string.quick_inquiry_skipped);
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        PatientDiagReq req = new PatientDiagReq();
        req.diagId = diagId;
        managerSubscription(inquireRepository.getQuickInquiryDetail(req)
                .subscribe(new DefaultErrorHandlerSubscriber<Patient>() {
                    @Override
                    public void onNext(Patient patient) {
                        // A null patient leaves both text views with whatever the layout shows.
                        if (patient != null) {
                            // The name, gender text and age text are joined by single spaces, for
                            // example "<name> <gender> <age>".
                            patientView.setText(String.format("%s %s %s", patient.name,
                                    InquiryConstants.getGenderString(QuickInquiryDetailActivity.this, patient.gender),
                                    patient.getAgeString()));
                            descView.setText(getString(R.string.disease_desc_template, patient.diseaseDesc));
                        }
                    }

                    // A failed load does nothing here, so the views keep their layout text.
                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    /**
     * The department picker starts at the doctor's own departments.
     */
    private void showTransferDialog() {
        // Without doctor info, both default ids are empty strings; otherwise the numeric ids
        // become decimal strings, for example 12 becomes "12".
        String first = Contants.docInfo == null ? "" : String.valueOf(Contants.docInfo.firstDepartmentId);
        String second = Contants.docInfo == null ? "" : String.valueOf(Contants.docInfo.secondDepartmentId);
        transferDialog = new DiagTransferDialog.Builder(getSupportFragmentManager())
                .setDefaultDeptIds(first, second)
                .setCallback(new DiagTransferDialog.Callback() {
                    @Override
                    public void onDepartmentSelected(String firstDeptId, String secondDeptId) {
                        // The dialog closes first, then a transfer request is sent with the order
                        // id and the two department ids that were picked.
                        transferDialog.dismiss();
                        TransferTreatmentReq req = new TransferTreatmentReq();
                        req.diagId = diagId;
                        req.firstDepartmentId = firstDeptId;
                        req.secondDepartmentId = secondDeptId;
                        take(inquireRepository.transferInquiryOrder(req), R.string.quick_inquiry_transferred);
                    }
                })
                .create();
        transferDialog.show();
    }

    /**
     * Shared by skip and transfer; doneRes is the string shown in the success toast.
     */
    private void take(Observable<Boolean> request, final int doneRes) {
        showLoading(getString(R.string.ddtl_loading));
        managerSubscription(request.subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean done) {
                dismissLoading();
                // Boolean.TRUE.equals treats both null and false as not done, so the screen stays
                // open in those cases.
                if (Boolean.TRUE.equals(done)) {
                    ToastUtils.show(getApplicationContext(), doneRes);
                    finish();
                }
            }

            @Override
            public void onErrorCompleted() {
                // Hides the loading indicator on failure too; otherwise it would stay on screen.
                dismissLoading();
            }
        }));
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_quick_inquiry_detail;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.quick_inquiry_detail_title;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}

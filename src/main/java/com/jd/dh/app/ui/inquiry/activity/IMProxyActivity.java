/*
 * Blank pass-through screen that turns diagId and patientId extras into an open chat. onResume
 * checks the ids and loads the latest inquiry detail through InquiryDataManager. imCallback then
 * opens the chat via Navigater.startChatting, records session and patient data on a background
 * task, and finishes this screen. The screen finishes at once when neither id is positive, and
 * also when the load fails.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.utils.EncryptUtils;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;
import com.jd.rm.R;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.ui.BaseActivity;

public class IMProxyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_proxy);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing extra reads as 0, which counts as absent.
        long diagId = getIntent().getLongExtra("diagId", 0);
        long patientId = getIntent().getLongExtra("patientId", 0);
        // This check runs on every resume, so coming back to this screen before it finishes starts
        // another load.
        if(diagId <= 0 && patientId <= 0) {
            finish();
        } else {
            loadDataToIMPage(diagId, patientId);
        }
    }

    private void loadDataToIMPage(long diagId, long patientId) {
        // Example: diagId 0 with patientId 42 loads by patient alone, while diagId 7 uses both ids
        // even when patientId is 0.
        if(diagId <= 0) {
            InquiryDataManager.loadLatestInquiryDetail(patientId, imCallback);
        } else {
            InquiryDataManager.loadLatestInquiryDetail(diagId, patientId, imCallback);
        }
    }

    private InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity> imCallback = new InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity>() {
        private Dialog dialog;

        @Override
        public void onStart() {
            // The dialog shows a loading message and is closed in both outcomes.
            dialog = LoadingDialogUtil.createLoadingDialog(IMProxyActivity.this, "请求加载中...");
        }

        @Override
        public void onSuccess(final InquiryDetailEntity inquiryData) {
            LoadingDialogUtil.close(dialog);

            if (inquiryData != null) {
                Navigater.startChatting(IMProxyActivity.this, inquiryData);

                JDExecutorManager.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (inquiryData.patient != null) {
                            AppConfig.getInst().checkSessionExist(EncryptUtils.getBase64Decode(inquiryData.patient.pin), inquiryData.sid);
                        }
                        AppConfig.getInst().storePatientInquiryData(inquiryData);
                    }
                });
            }

            // The screen finishes even when the detail is null, so it does not stay open after any
            // reply.
            finish();
        }

        @Override
        public void onError() {
            LoadingDialogUtil.close(dialog);
            finish();
        }
    };
}

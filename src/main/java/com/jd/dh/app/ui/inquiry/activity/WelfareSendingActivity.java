/*
 * Asks the doctor to confirm sending a free follow-up package to a patient and reports the outcome
 * to the fragment that opened it. sendWelfare builds the launch intent with the patient's id and,
 * if present, pin, then starts this screen for a result. onCreate injects the repository, binds
 * views, reads those extras and shows a title with the number of free follow-ups. Confirm sends
 * the package through InquireRepository: on success the screen finishes with RESULT_OK, and on
 * failure it shows a toast and stays open for a retry. Close finishes without setting a result.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Welfare sending window
 */
public class WelfareSendingActivity extends BaseAppCompatActivity {

    /**
     * Intent extra keys shared by sendWelfare, which writes them, and onCreate, which reads them.
     */
    private static final String REQ_PARAM_PATIENT_ID = "patient-id";
    private static final String REQ_PARAM_PATIENT_PIN = "patient-pin";
    private static final String REQ_PARAM_FREE_TIMES = "free-times";

    @BindView(R.id.tv_title)
    TextView titleView;

    @Inject
    InquireRepository inquireRepository;

    // Request parameter
    private long patientId;
    /**
     * Null when the launching intent carried no pin.
     */
    private String patientPin;
    /**
     * Number shown in the title, 5 unless the intent supplies another value.
     */
    private int freeTimes;

    /**
     * Called while sending welfare to patient
     *
     * @param fragment Fragment
     * @param inquiryDetail Inquiry detail Info
     * @param requestCode Request code
     */
    public static void sendWelfare(@NonNull Fragment fragment, @NonNull InquiryDetailEntity inquiryDetail, int requestCode){
        Intent intent = new Intent(fragment.getActivity(), WelfareSendingActivity.class);
        intent.putExtra(REQ_PARAM_PATIENT_ID, inquiryDetail.patient.id);
        // The pin extra is added only when it is non-empty, so onCreate then reads null for
        // patientPin.
        if(!TextUtils.isEmpty(inquiryDetail.patient.pin)){
            intent.putExtra(REQ_PARAM_PATIENT_PIN, inquiryDetail.patient.pin);
        }

        // Starting from the fragment sends the result back to that fragment's onActivityResult
        // with the same requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before confirm can be tapped, because onSendWelfareActionClicked
        // uses inquireRepository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        setContentView(R.layout.chatting_dialogue_welfare_sending_activity);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // If there is no intent the fields keep their Java defaults: id 0, pin null and freeTimes
        // 0.
        if(intent != null){
            // patientId is -1 when the extra is absent.
            patientId = intent.getLongExtra(REQ_PARAM_PATIENT_ID, -1);
            patientPin = intent.getStringExtra(REQ_PARAM_PATIENT_PIN);
            freeTimes = intent.getIntExtra(REQ_PARAM_FREE_TIMES, 5);
        }

        initViews();
    }

    private void initViews(){
        // With freeTimes 5 the text is "免费追问 5 次"; the four leading characters and the space take
        // indices 0 to 4, so the number starts at index 5.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(String.format(Locale.CHINA, "免费追问 %d 次", freeTimes));
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#549AE2"));
        // The span covers only index 5, the first character of the number, so for a count such as
        // 12 only the "1" is coloured.
        spannableBuilder.setSpan(span, 5, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableBuilder);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Closing never calls setResult, so the caller receives RESULT_CANCELED.
     */
    @OnClick(R.id.iv_close)
    protected void onCloseViewClicked(){
        finish();
    }

    @OnClick(R.id.iv_confirm)
    protected void onConfirmActionClicked(){
        onSendWelfareActionClicked();
    }


    private void onSendWelfareActionClicked(){
        // Sends the stored pin and id; each tap of confirm starts a new request with its own
        // subscriber and dialog.
        inquireRepository.sendWelfarePackage(patientPin, patientId)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

                    Dialog dialog;

                    @Override
                    public void onStart() {
                        // The loading dialog opens in onStart, before the request emits, and both
                        // result paths below close it.
                        dialog = LoadingDialogUtil.createLoadingDialog(WelfareSendingActivity.this, null);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        LoadingDialogUtil.close(dialog);

                        // True means the package was sent, and the caller is told through
                        // RESULT_OK before this screen finishes.
                        if(success){
                            setResult(RESULT_OK);
                            finish();
                        }
                        else{
                            // The screen stays open so the doctor can tap confirm again.
                            ToastUtils.showShort(WelfareSendingActivity.this, "发送免费问诊包失败，请重试");
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        // Also closes the loading dialog opened in onStart.
                        LoadingDialogUtil.close(dialog);
                    }
                });
    }
}

package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CountedEditText;
import com.jd.rm.R;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

/**
 * The good-at text (at most 100 characters) and the introduction (at most 200) of the
 * certification, each of at least 10. The panel has no layout of its own; it is bound against
 * its activity's views. The check button is enabled while both are filled.
 */
public class CertifyAdeptPanel {

    @BindView(R.id.certify_adept_adept)
    CountedEditText adept;
    @BindView(R.id.certify_adept_adept_counter)
    TextView adeptCounter;
    @BindView(R.id.certify_adept_introduction)
    CountedEditText introduction;
    @BindView(R.id.certify_adept_introduction_counter)
    TextView introductionCounter;

    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    private final Activity activity;
    private TextView checkBtn;

    public CertifyAdeptPanel(Activity activity) {
        this.activity = activity;
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    public void setCheckBtn(TextView checkBtn) {
        this.checkBtn = checkBtn;
    }

    public void initListeners() {
        adept.setCounter(adeptCounter, 100);
        introduction.setCounter(introductionCounter, 200);
        Action1<CharSequence> refreshCheckBtn = new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                if (checkBtn != null) {
                    checkBtn.setEnabled(adeptText().length() > 0 && introductionText().length() > 0);
                }
            }
        };
        RxTextView.textChanges(adept).subscribe(refreshCheckBtn);
        RxTextView.textChanges(introduction).subscribe(refreshCheckBtn);
    }

    /**
     * Fills the texts saved before; null leaves them empty.
     */
    public void init(DocCerInfoEntity entity) {
        if (entity != null) {
            adept.setText(entity.adept);
            introduction.setText(entity.introduction);
        }
    }

    /**
     * False, after a toast, while a text is empty or shorter than 10 characters.
     */
    public boolean verify() {
        if (adeptText().length() == 0 || introductionText().length() == 0) {
            ToastUtils.show(activity, "请填写擅长与简介");
            return false;
        }
        if (adeptText().length() < 10 || introductionText().length() < 10) {
            ToastUtils.show(activity, "擅长与简介请填写超过10个字");
            return false;
        }
        return true;
    }

    /**
     * Saves the texts; emits whether the server took them.
     */
    public Observable<Boolean> getAdeptO() {
        DocCerStep1Entity entity = new DocCerStep1Entity();
        entity.pin = ClientUtils.getWJLoginHelper().getPin();
        entity.adept = adeptText();
        entity.introduction = introductionText();
        return certifyRepository.saveQualifyExtendInfo(entity);
    }

    private String adeptText() {
        return adept.getText().toString().trim();
    }

    private String introductionText() {
        return introduction.getText().toString().trim();
    }
}

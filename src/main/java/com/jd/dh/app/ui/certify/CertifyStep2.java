/*
 * Loads the doctor's certification record for the login pin into a panel that owns the
 * qualification pictures. Once the agreement box is ticked, the next button asks the panel to post
 * with the certify submit type. The agreement link opens the agreement page. Before the load, init
 * sets up injection, both bindings and the check button, in that order.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * The last certification step: the doctor's qualification pictures, with the
 * agreement accepted, are submitted for audit; then the post-success page opens.
 */
public class CertifyStep2 extends BaseForResultActivity {
    @BindView(R.id.certify_step2_next)
    Button nextBtn;
    @BindView(R.id.certify_step2_accept_cb)
    CheckBox checkBox;
    @BindView(R.id.certify_step2_agreement)
    TextView agreement;

    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    CertifyStep2Panel certifyStep2Panel;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_step2;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // Must exist before the second bind, which writes the panel's own fields.
        certifyStep2Panel = new CertifyStep2Panel(this);
        ButterKnife.bind(this);
        ButterKnife.bind(certifyStep2Panel, this);
        // nextBtn is only set after bind(this), so this call must come after it.
        certifyStep2Panel.setCheckBtn(nextBtn);
        // Loads the certification record, not the practice record that CertifyLicense and
        // CertifyOnline load.
        certifyStep2Panel.load(certifyRepository.getCertifyInfo(ClientUtils.getWJLoginHelper().getPin()));
    }

    @OnClick(R.id.certify_step2_next)
    void postStep2() {
        // Unticked: a toast asks the user to accept the agreement, and the method returns without
        // posting.
        if (!checkBox.isChecked()) {
            ToastUtils.show(this, "请阅读并同意医生服务协议");
            return;
        }
        // Uses the certify submit type, where the practice pages pass SUBMIT_TYPE_PRACTICE.
        certifyStep2Panel.post(CertifyPostSuccessActivity.SUBMIT_TYPE_CERTIFY);
    }

    @OnClick(R.id.certify_step2_agreement)
    void onClickAgreement() {
        Navigater.gotoDocAgreement(this);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_title;
    }
}

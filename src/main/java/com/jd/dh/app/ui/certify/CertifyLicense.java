/*
 * Builds a panel bound to this layout and gives it the next button and the practice-record request
 * for the login pin. When the button is tapped, it hands submission to the panel with the practice
 * submit type. All loading and submitting go through the panel; the activity only sets it up in
 * the right order.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * The practice licence pictures of the online practice certification, submitted for audit; then
 * the post-success page opens. CertifyOnline is the same step with the signature and agreement.
 */
public class CertifyLicense extends BaseForResultActivity {
    @BindView(R.id.certify_step2_next)
    Button nextBtn;

    @Inject
    CertifyRepository certifyRepository;

    CertifyLicensePanel certifyLicensePanel;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_license;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // Created before binding, since the second bind writes into it.
        certifyLicensePanel = new CertifyLicensePanel(this);
        ButterKnife.bind(this);
        ButterKnife.bind(certifyLicensePanel, this);
        // nextBtn is set by bind(this) above, so this line must follow it.
        certifyLicensePanel.setCheckBtn(nextBtn);
        // The panel is given the request itself rather than a loaded record.
        certifyLicensePanel.load(certifyRepository.getPracticeInfo(ClientUtils.getWJLoginHelper().getPin()));
    }

    @OnClick(R.id.certify_step2_next)
    void postStep2() {
        // This page adds no agreement or signature check before posting.
        certifyLicensePanel.post(CertifyPostSuccessActivity.SUBMIT_TYPE_PRACTICE);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_online_cert_title;
    }
}

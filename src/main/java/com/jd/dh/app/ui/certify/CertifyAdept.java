/*
 * Loads the doctor's saved certification record for the logged-in pin into a panel and lets the
 * panel validate the edits. On the next button it saves them through the panel and moves on to
 * step 2. The activity owns the injected repository and the next button. The panel owns the form
 * fields, which are bound into it from this activity's layout, and reports back only a verified
 * flag and a saved Boolean.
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
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * The certification's personal info step (after CertifyStep1): good-at text and introduction,
 * saved before the qualification pictures step.
 */
public class CertifyAdept extends BaseForResultActivity {
    /**
     * Handed to the panel in init, which uses it as its check button.
     */
    @BindView(R.id.next_btn)
    Button next;

    @Inject
    CertifyRepository certifyRepository;

    /**
     * Created in init; it must exist before ButterKnife.bind(certifyAdeptPanel, this) writes into
     * it.
     */
    CertifyAdeptPanel certifyAdeptPanel;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_adept;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection comes first so certifyRepository is set before the load request below.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        certifyAdeptPanel = new CertifyAdeptPanel(this);
        ButterKnife.bind(this);
        // Binds the panel's own annotated fields to views in this activity's layout, so the form
        // widgets live on the panel rather than here.
        ButterKnife.bind(certifyAdeptPanel, this);
        // next is only non-null after bind(this) above, so this call must stay after it.
        certifyAdeptPanel.setCheckBtn(next);
        certifyAdeptPanel.initListeners();
        // The loading dialog stays up until one of the two callbacks below dismisses it.
        showLoading("加载中...");
        // The record is fetched for the current login pin; the subscription is handed to
        // managerSubscription rather than kept in a field here.
        managerSubscription(certifyRepository.getCertifyInfo(ClientUtils.getWJLoginHelper().getPin())
                .subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
                    @Override
                    public void onNext(DocCerInfoEntity docCerInfoEntity) {
                        dismissLoading();
                        // The panel fills its fields from the returned record; a failed fetch
                        // leaves them as laid out.
                        certifyAdeptPanel.init(docCerInfoEntity);
                    }

                    @Override
                    public void onErrorCompleted() {
                        dismissLoading();
                    }
                }));
    }

    @OnClick(R.id.next_btn)
    void postAdept() {
        // A failed verify does nothing here: no dialog and no request.
        if (certifyAdeptPanel.verify()) {
            showLoading("保存中...");
            managerSubscription(certifyAdeptPanel.getAdeptO()
                    .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean saved) {
                            dismissLoading();
                            // A false result only closes the dialog and leaves the user on this
                            // page to try again.
                            if (saved) {
                                Navigater.gotoCertifyStep2(CertifyAdept.this);
                                // Finishing drops this step from the back stack, so back from step
                                // 2 does not return here.
                                finish();
                            }
                        }

                        @Override
                        public void onErrorCompleted() {
                            dismissLoading();
                        }
                    }));
        }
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

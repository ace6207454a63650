/*
 * Fetches the doctor's certification record for the login pin. If the record carries a non-empty
 * audit comment, that text replaces the laid-out one in the tips view. The next button reopens
 * step 1 and closes this page. Injection must run before the fetch, and the view binding before
 * the callback can touch tips.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * The qualification was rejected: shows the auditor's reason, and the button starts the
 * certification again.
 */
public class CertifyFailedRepostActivity extends BaseWhiteToolbarActivity {
    @BindView(R.id.certify_step1_tips)
    TextView tips;

    @Inject
    CertifyRepository certifyRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_failed_repost;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        ButterKnife.bind(this);
        // No loading dialog is shown; the page stays usable while the request runs.
        managerSubscription(certifyRepository.getCertifyInfo(ClientUtils.getWJLoginHelper().getPin())
                .subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
                    @Override
                    public void onNext(DocCerInfoEntity docCerInfoEntity) {
                        // A null record, or a null or empty examineContent, keeps the default tips
                        // text.
                        if (docCerInfoEntity != null && !TextUtils.isEmpty(docCerInfoEntity.examineContent)) {
                            tips.setText(docCerInfoEntity.examineContent);
                        }
                    }

                    // Nothing extra happens on failure here; the tips keep their laid-out text.
                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    @OnClick(R.id.next_btn)
    void repost() {
        // finish() after starting step 1 drops this page from the back stack, so back from step 1
        // does not return to the rejection notice.
        Navigater.gotoCertify1(this);
        finish();
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_failed_title;
    }
}

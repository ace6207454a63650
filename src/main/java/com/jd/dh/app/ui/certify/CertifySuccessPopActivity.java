/*
 * Shows the screen that follows a passed qualification. On init it injects the repository and
 * binds the views, then queries the doctor's info and puts the doctor's name into the tip text.
 * Each of the two buttons opens another screen through Navigater and then finishes this one.
 * Injection has to come before the query, because docRepository is only set by the injector.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * The qualification passed: congratulates the doctor by name and leads to opening the inquiry
 * service, or back to the home tab.
 */
public class CertifySuccessPopActivity extends BaseWhiteToolbarActivity {
    @BindView(R.id.certify_step1_tips)
    TextView tips;

    @Inject
    DocRepository docRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_success_pop;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        ButterKnife.bind(this);
        // The subscription is handed to managerSubscription, so the base activity owns it. A null
        // entity leaves the layout's own tip text in place.
        managerSubscription(docRepository.queryDoctorInfo()
                .subscribe(new DefaultErrorHandlerSubscriber<DocInfoEntity>() {
                    @Override
                    public void onNext(DocInfoEntity docInfoEntity) {
                        if (docInfoEntity != null) {
                            tips.setText(getString(R.string.certify_success_pop_tips, docInfoEntity.name));
                        }
                    }

                    // After an error, nothing is done here beyond what
                    // DefaultErrorHandlerSubscriber itself does.
                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    @OnClick(R.id.next_btn)
    void gotoMedicalService() {
        Navigater.gotoMedicalService(this);
        // Finishing takes this screen off the back stack, so pressing back on the service screen
        // does not come here again.
        finish();
    }

    @OnClick(R.id.certify_post_success_return_home)
    void returnToHome() {
        // The home tab screen replaces this one in the same way.
        Navigater.gotoMainTab(this, 0);
        finish();
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_success_pop_title;
    }
}

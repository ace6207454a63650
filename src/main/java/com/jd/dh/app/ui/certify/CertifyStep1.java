/*
 * Drives the first step of doctor certification: it loads any saved certification info, lets a
 * panel fill and validate the step's inputs, and moves to the personal-info step once saving
 * succeeds. init injects the repositories, creates CertifyStep1Panel and binds both the activity
 * and the panel to the same layout. It then requests the info for the logged-in pin and
 * initialises the panel with the result, or with null on error. postStep1 proceeds only after the
 * panel's verify passes, and it navigates only when the save emits true.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.rm.R;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 医生认证页面
 */
public class CertifyStep1 extends BaseForResultActivity {
  @BindView(R.id.certify_step1_title) TextView title;
  @BindView(R.id.certify_step1_tips) TextView tips;
  @BindView(R.id.certify_step1_end) TextView end;
  @BindView(R.id.next_btn) Button next;
  /**
   * Created in init and bound to this activity's views by the second ButterKnife.bind call, so its
   * view fields are valid only after that call.
   */
  CertifyStep1Panel certifyStep1Panel;
  @Inject CertifyRepository certifyRepository;
  @Inject CommonRepository commonRepository;
  private MaterialDialog backDialog;

  @Override
  public int getLayoutContentId() {
    return R.layout.activity_qualify_step_1;
  }

  @Override
  public void init(@Nullable Bundle savedInstanceState) {
    // Injection runs first so that certifyRepository is set before the request below uses it.
    DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    certifyStep1Panel = new CertifyStep1Panel(this);
    ButterKnife.bind(CertifyStep1.this);
    // Binds the panel's annotated fields against this activity's layout; setCheckBtn below relies
    // on next having been bound by the previous call.
    ButterKnife.bind(certifyStep1Panel, CertifyStep1.this);
    certifyStep1Panel.setCheckBtn(next);
    certifyStep1Panel.initDocTitle();
    certifyStep1Panel.initListeners();
    showLoading("加载中...");
    Subscription infoSubscription = certifyRepository.getCertifyInfo(ClientUtils.getWJLoginHelper().getPin())
        .subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
          @Override
          public void onNext(DocCerInfoEntity docCerInfoEntity) {
            dismissLoading();
            certifyStep1Panel.init(docCerInfoEntity);
            updateTopTips(docCerInfoEntity);
          }

          @Override
          public void onErrorCompleted() {
            dismissLoading();
            // Passing null lets the panel set itself up without saved data when the info cannot be
            // loaded; title and tips keep their layout text in this case.
            certifyStep1Panel.init(null);
          }
        });
    managerSubscription(infoSubscription);
  }

  private void updateTopTips(DocCerInfoEntity docCerInfoEntity){
    // A missing entity or status, or a status of 0, gives the default title and tips; any status
    // other than 0 and 3 leaves the texts untouched.
    if(docCerInfoEntity==null || null==docCerInfoEntity.qualificationStatus || docCerInfoEntity.qualificationStatus.shortValue()==0){
      title.setText(R.string.certify_step_title);
      tips.setText(R.string.certify_step_tips1);
    }else{
      // 3: certification failed
      if(docCerInfoEntity.qualificationStatus.shortValue() == 3){
        title.setText(R.string.certify_failed_title);
        if (docCerInfoEntity.examineContent != null) {
          // Concatenating with an empty string turns examineContent into its string form for
          // setText.
          tips.setText(""+docCerInfoEntity.examineContent);
        }
        end.setVisibility(View.VISIBLE);
        end.setText(R.string.certify_failed_end);
      }
    }

  }

  @OnClick(R.id.next_btn)
  void postStep1() {
    if (certifyStep1Panel.verify()) {
      showLoading("保存中...");
      Subscription subscription = certifyStep1Panel.getStep1O()
              .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                  // A false result keeps the user on this step, with the loading indicator
                  // dismissed.
                  if (aBoolean) {
                    Navigater.gotoCertifyPersonInfo(CertifyStep1.this);
                    finish();
                  }
                  dismissLoading();
                }

                @Override
                public void onErrorCompleted() {
                  dismissLoading();
                }
              });
      managerSubscription(subscription);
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

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}

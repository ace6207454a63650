/*
 * Shows the current signature from the cached doctor info at start. It then loads the practice
 * record for the login pin into a panel, adjusting the top texts when the record was rejected. The
 * signature area opens a web page whose result replaces the signature. Submitting first checks
 * that a signature URL is known, then that the agreement box is ticked, and only then asks the
 * panel to post with the practice submit type. signatureUrl is the state shared by showSignature,
 * onActivityResult and postStep2.
 */
package com.jd.dh.app.ui.certify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Online practice certification: the practice licence pictures, the doctor's electronic
 * signature (set on the signature web page) and the accepted agreement, submitted for audit; then
 * the post-success page opens. A rejected submission shows the auditor's reason on top.
 */
public class CertifyOnline extends BaseForResultActivity {
    /**
     * Request code for the signature web page; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int REQUEST_SIGNATURE = 9;

    @BindView(R.id.certify_step2_next)
    Button nextBtn;
    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;
    @BindView(R.id.iv_signature_img)
    ImageView signatureImg;
    @BindView(R.id.tv_signature_content)
    TextView signatureTip;
    @BindView(R.id.certify_step1_end)
    TextView end;
    @BindView(R.id.certify_step2_accept_cb)
    CheckBox checkBox;
    @BindView(R.id.certify_step2_agreement)
    TextView agreement;

    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    CertifyOnlinePanel certifyOnlinePanel;
    /**
     * Null until showSignature receives a non-empty URL; postStep2 refuses to submit while it is
     * empty.
     */
    private String signatureUrl;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_online;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        certifyOnlinePanel = new CertifyOnlinePanel(this);
        ButterKnife.bind(this);
        ButterKnife.bind(certifyOnlinePanel, this);
        // nextBtn is set by ButterKnife.bind(this) above, so this must follow it.
        certifyOnlinePanel.setCheckBtn(nextBtn);
        // Without cached doctor info no signature is shown at start, and the user must set one
        // before submitting.
        if (Contants.docInfo != null) {
            showSignature(Contants.docInfo.handWrittenSignature);
        }
        // doOnNext runs updateTopTips on each record before the panel's subscriber receives it, so
        // the rejection texts come from the same response the panel shows.
        certifyOnlinePanel.load(certifyRepository.getPracticeInfo(ClientUtils.getWJLoginHelper().getPin())
                .doOnNext(new Action1<DocCerInfoEntity>() {
                    @Override
                    public void call(DocCerInfoEntity entity) {
                        updateTopTips(entity);
                    }
                }));
    }

    /**
     * Status 3 (rejected) shows the failure title, the auditor's reason and the end line; any other
     * status keeps the texts as laid out.
     */
    private void updateTopTips(DocCerInfoEntity entity) {
        // qualificationStatus is a boxed value; the null check keeps the comparison with 3 from
        // unboxing null. Example: status 3 swaps the title, while status null or 2 leaves all
        // three texts alone.
        if (entity != null && entity.qualificationStatus != null && entity.qualificationStatus == 3) {
            title.setText(R.string.certify_online_failed_title);
            if (entity.examineContent != null) {
                // The concatenation turns the content into a String before setText.
                tips.setText("" + entity.examineContent);
            }
            // end is made visible only here, so other statuses keep its laid-out visibility.
            end.setVisibility(View.VISIBLE);
            end.setText(R.string.certify_failed_end);
        }
    }

    private void showSignature(String url) {
        // A null or empty URL is ignored, keeping any signature already shown and leaving
        // signatureUrl unchanged.
        if (!TextUtils.isEmpty(url)) {
            signatureUrl = url;
            // JfsImgUtil turns the stored value into a full image URL before Glide loads it into
            // the image view.
            Glide.with(this).load(JfsImgUtil.getHttpUrl(url)).into(signatureImg);
            signatureTip.setText(R.string.certify_signature_done);
        }
    }

    @OnClick(R.id.cl_signature_touch_zone)
    void onSignatureClick() {
        WebDesc webDesc = new WebDesc("https://m.health-portal.example/signature?showPop=0", null, true);
        webDesc.setFixedTitle(true);
        // The page is opened for a result, so its answer comes back through onActivityResult with
        // REQUEST_SIGNATURE.
        Navigater.gotoWebViewActivityForResult(this, webDesc, REQUEST_SIGNATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page or another request code leaves the signature as it was.
        if (requestCode == REQUEST_SIGNATURE && resultCode == RESULT_OK) {
            // The returned signature_url extra goes through showSignature, so an empty value
            // changes nothing.
            showSignature(data.getStringExtra("signature_url"));
        }
    }

    @OnClick(R.id.certify_step2_next)
    void postStep2() {
        // Example: with a signature set but the box unticked, the second toast shows and nothing
        // is posted; with neither set, only the signature toast shows.
        if (TextUtils.isEmpty(signatureUrl)) {
            ToastUtils.show(this, "请先设置电子签名");
        } else if (!checkBox.isChecked()) {
            ToastUtils.show(this, "请阅读并同意医生服务协议");
        } else {
            certifyOnlinePanel.post(CertifyPostSuccessActivity.SUBMIT_TYPE_PRACTICE);
        }
    }

    @OnClick(R.id.certify_step2_agreement)
    void onClickAgreement() {
        // Opens the agreement page; ticking the box is still left to the user.
        Navigater.gotoDocAgreement(this);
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

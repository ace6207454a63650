/*
 * Shows the result screen after a certification or practice submission and offers a follow-up
 * action based on the doctor's current states. init binds the views, reads the submission type
 * from the launching intent and takes one snapshot of the state array from DocStateHelper.
 * initView then picks texts and visibilities from that snapshot, and the click handlers branch on
 * the same snapshot, so the actions follow the states read at start. Each click handler finishes
 * the activity after it navigates.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.rm.R;

/**
 * 资质提交成功
 */
public class CertifyPostSuccessActivity extends BaseWhiteToolbarActivity {

    //提交成功Type
    public static final int SUBMIT_TYPE_CERTIFY = 0;
    /**
     * Values read from the intent extra under SUBMIT_TYPE_KEY; a missing extra falls back to
     * SUBMIT_TYPE_CERTIFY.
     */
    public static final int SUBMIT_TYPE_PRACTICE = 1;
    public static final String SUBMIT_TYPE_KEY = "SUBMIT_TYPE_KEY";

    private int submitType = SUBMIT_TYPE_CERTIFY;

    @BindView(R.id.certify_success_pop_header)
    View headerView;

    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;

    @BindView(R.id.certify_post_success_tip_tv)
    TextView certifyPostSuccessTipTv;

    @BindView(R.id.certify_post_success_online_certify)
    Button certifyPostSuccessOnlineBtn;

    @BindView(R.id.bottom_text)
    TextView bottomTv;
    @BindView(R.id.bottom_text_2)
    TextView bottomTv2;
    @BindView(R.id.bottom_subText_2)
    TextView bottomSubText2;

    /**
     * Read once in init and never refreshed, so state changes while this screen is open are not
     * shown; only indices 1 and 2 are read here.
     */
    private int[] docStateIntArray;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_post_success;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);
        submitType = getIntent().getIntExtra(SUBMIT_TYPE_KEY, SUBMIT_TYPE_CERTIFY);
        this.docStateIntArray = DocStateHelper.getDocStateIntArray();
        initView();
    }

    private void initView() {
        // A submitType other than the two constants matches no case, which leaves every view as
        // the layout defines it.
        switch (submitType) {
            case SUBMIT_TYPE_CERTIFY:
                headerView.setVisibility(View.VISIBLE);
                certifyPostSuccessOnlineBtn.setVisibility(View.VISIBLE);
                bottomTv.setVisibility(View.VISIBLE);
                bottomTv2.setVisibility(View.GONE);

                bottomTv.setText(R.string.app_back_to_home);
                initHeader();
                // The index-2 check comes first. If index 2 is STATE_NOT, the no-service tip is
                // shown whatever index 1 holds, so index 1 at STATE_FAILED with index 2 at
                // STATE_NOT still gives the no-service text.
                if (docStateIntArray[2] == DocStateHelper.STATE_NOT) {  //未开启在线服务
                    certifyPostSuccessTipTv.setText(R.string.app_certify_post_success_no_service_tip);
                    certifyPostSuccessOnlineBtn.setText(R.string.app_online_start_server_bt_text);
                    certifyPostSuccessTipTv.setVisibility(View.VISIBLE);
                    certifyPostSuccessOnlineBtn.setVisibility(View.VISIBLE);
                } else if (docStateIntArray[1] == DocStateHelper.STATE_NOT || docStateIntArray[1] == DocStateHelper.STATE_FAILED) {  //未提交在线资质
                    certifyPostSuccessTipTv.setText(R.string.app_certify_post_success_no_online_tip);
                    certifyPostSuccessOnlineBtn.setText(R.string.app_online_cartify_bt_text);
                    certifyPostSuccessTipTv.setVisibility(View.VISIBLE);
                    certifyPostSuccessOnlineBtn.setVisibility(View.VISIBLE);
                } else {  //在线资质已提交
                    // INVISIBLE keeps the tip's space in the layout, whereas GONE frees the
                    // button's space.
                    certifyPostSuccessTipTv.setVisibility(View.INVISIBLE);
                    certifyPostSuccessOnlineBtn.setVisibility(View.GONE);
                }
                break;
            case SUBMIT_TYPE_PRACTICE:
                headerView.setVisibility(View.INVISIBLE);
                certifyPostSuccessOnlineBtn.setVisibility(View.INVISIBLE);
                bottomTv.setVisibility(View.GONE);
                bottomTv2.setVisibility(View.VISIBLE);

                // The string is parsed as HTML, so any markup it contains is shown as styling
                // rather than as literal tags.
                certifyPostSuccessTipTv.setText(Html.fromHtml(getString(R.string.app_certify_post_success_practice_tip)));
                if (docStateIntArray[2] == DocStateHelper.STATE_NOT) {  //未开启在线服务
                    bottomSubText2.setVisibility(View.GONE);
                    bottomTv2.setText(R.string.app_certify_post_success_practice_bottom_text);
                } else {  //已开启在线服务
                    // The texts are emptied as well as hidden, so nothing appears if a later
                    // change makes these views visible again.
                    bottomSubText2.setVisibility(View.INVISIBLE);
                    bottomSubText2.setText("");
                    bottomTv2.setVisibility(View.INVISIBLE);
                    bottomTv2.setText("");
                }
                break;
        }
    }

    private void initHeader() {
        title.setText(R.string.certify_post_success_title);
        tips.setText(R.string.certify_post_success_tips);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_certify_post_success;
    }

    @OnClick(R.id.certify_post_success_return_home)
    public void returnToHome() {
        // Finishing right after navigating removes this screen, so the user does not come back to
        // it.
        Navigater.gotoMainTab(this, 0);
        finish();
    }

    @OnClick(R.id.bottom_text_2)
    public void onClickHandleBottomText2() {
        // Uses the same index-2 test as the practice branch of initView. STATE_NOT leads to
        // gotoMedicalService, and any other value leads to gotoJdLearn.
        if (docStateIntArray[2] == DocStateHelper.STATE_NOT) {
            Navigater.gotoMedicalService(this);
        } else {
            Navigater.gotoJdLearn(this);
        }
        finish();
    }

    @OnClick(R.id.certify_post_success_online_certify)
    public void gotoOnlineCertify() {
        // Checks the conditions in the same order as the certify branch of initView; when neither
        // condition holds, the method only finishes the activity.
        if (docStateIntArray[2] == DocStateHelper.STATE_NOT) {
            Navigater.gotoMedicalService(this);
        } else if (docStateIntArray[1] == DocStateHelper.STATE_NOT || docStateIntArray[1] == DocStateHelper.STATE_FAILED) {
            Navigater.gotoOnlineCert(this);
        }
        finish();
    }
}

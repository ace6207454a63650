/*
 * Runs the account flow in one activity whose StepView swaps between four fragments keyed by route
 * strings. It holds the state that the steps share: phone number, countdown length, sid, token and
 * the unbind flag. The fragments read and write it through the getters and setters, and it is
 * saved and restored across recreation. Back presses walk back through StepView and finish only
 * when StepView reports nothing to go back to. A RISK_HANDLED_RESULT result sends the user to the
 * main tab.
 */
package com.jd.dh.app.account;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.utils.NewStatusBarUtil;
import com.jd.dh.app.widgets.stepView.StepView;
import com.jd.rm.R;

import java.util.HashMap;

/**
 * 账号登陆与注册activity
 */

public class AccountActivity extends AppCompatActivity{

    /**
     * onActivityResult matches only the result code, so any request that returns
     * RISK_HANDLED_RESULT leads to the main tab, whatever its request code.
     */
    public static final int RISK_HANDLED_REQUEST = 62;
    public static final int RISK_HANDLED_RESULT = 63;

    private String phoneNumber = "";
    /**
     * Countdown length in seconds for the resend link: the code step ticks once per second for
     * this many ticks. 60 is also the fallback on restore.
     */
    private int countDownTime = 60;
    private String codeSid = "";
    private String codeToken = "";
    private boolean codeUnbind = false;

    private StepView stepView;

    public static final String TAG_SMS = "TAG_SMS";
    public static final String ROUTE_PASSWORD_LOGIN = "passwordLogin";
    public static final String ROUTE_RESET_PASSWORD = "resetPassword";
    public static final String ROUTE_INPUT_PHONE_NUM = "inputPhoneNumber";
    public static final String ROUTE_INPUT_MSG_CODE = "inputMessageCode";


    @Override
    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewStatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"));
        NewStatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_account);
        // The unbind flag is read from the launching intent on every create.
        // onRestoreInstanceState runs later and replaces it with the saved value when a bundle
        // exists.
        codeUnbind = getIntent().getBooleanExtra("unbind", false);
        initViews();
    }

    private void initViews() {
        stepView = (StepView) findViewById(R.id.stepView);
        // Each route key maps to a new fragment instance. The phone-number route is passed
        // alongside the map to bind.
        HashMap<String, Fragment> steps = new HashMap<>();
        steps.put(ROUTE_PASSWORD_LOGIN, new PasswordLoginFragment());
        steps.put(ROUTE_INPUT_PHONE_NUM, new InputPhoneNumberFragment());
        steps.put(ROUTE_INPUT_MSG_CODE, new InputMessageCodeFragment());
        steps.put(ROUTE_RESET_PASSWORD, new ResetPasswordFragment());
        stepView.bind(getFragmentManager(), steps, ROUTE_INPUT_PHONE_NUM);
    }

    /**
     * Both arguments are route constants. For example, the code step calls
     * navigateTo(ROUTE_INPUT_MSG_CODE, ROUTE_PASSWORD_LOGIN) after a dialog confirm.
     */
    public void navigateTo(String prePage, String current) {
        stepView.navigateTo(prePage, current);
    }

    /**
     * Shared by onBackPressed and the fragments' back arrows, so system back and the on-screen
     * arrow take the same path.
     */
    public void goBack() {
        if (stepView.canGoBack()) {
            stepView.goBack();
        } else {
            this.finish();
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getCodeSid() {
        return codeSid;
    }

    public void setCodeSid(String codeSid) {
        this.codeSid = codeSid;
    }

    public String getCodeToken() {
        return codeToken;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }

    public boolean isCodeUnbind() {
        return codeUnbind;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onRestoreInstanceState, or restored fields fall
        // back to their defaults.
        outState.putString("phoneNum", phoneNumber);
        outState.putInt("countDownTime", countDownTime);
        outState.putString("codeSid", codeSid);
        outState.putString("codeToken", codeToken);
        outState.putBoolean("codeUnbind", codeUnbind);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A null or empty bundle leaves the fields untouched. Each default used here equals that
        // field's initializer, so a missing key gives the same value as a fresh start.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            phoneNumber = savedInstanceState.getString("phoneNum", "");
            countDownTime = savedInstanceState.getInt("countDownTime", 60);
            codeSid = savedInstanceState.getString("codeSid", "");
            codeToken = savedInstanceState.getString("codeToken", "");
            codeUnbind = savedInstanceState.getBoolean("codeUnbind", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RISK_HANDLED_RESULT){
            Navigater.accountToMainTab(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}

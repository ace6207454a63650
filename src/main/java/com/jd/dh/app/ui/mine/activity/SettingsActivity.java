/*
 * A settings menu in which each row, bound through ButterKnife @OnClick, opens another screen
 * through Navigater, shows a notice dialog or logs the user out. gotoLogout clears the stored
 * doctor data, the push binding, the messaging session, the login, the network PIN and the WebView
 * cookies. It then finishes every activity in the task and opens AccountActivity. materialDialog
 * holds the last notice dialog so that its button can dismiss it.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.push.lib.MixPushManager;
import com.jd.rm.R;
import com.jingdong.jdreact.plugin.network.Config;

import jd.cdyjy.inquire.util.IMUtils;
import jd.cdyjy.inquire.util.QiPaFactory;

public class SettingsActivity extends BaseWhiteToolbarActivity {


    /**
     * A field rather than a local, so the dialog's own listener can dismiss it; it is replaced
     * each time the row is tapped.
     */
    MaterialDialog materialDialog;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_settings;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this);

    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }


    @Override
    protected int toolbarTitleRes() {
        return R.string.title_settings;
    }


    @OnClick(R.id.settings_anquan)
    public void gotoAuquan() {
        // The listener passed last only dismisses the dialog, so tapping it has no other effect.
        materialDialog = MdDialogUtils.getCustomPnDialog(this, "如需更改密码或手机号，请前往京东主站操作", "", "", "确认", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
        materialDialog.show();
    }

    @OnClick(R.id.settings_certification)
    public void gotoJDCertification() {
        Navigater.gotoJDCertification(this);
    }


    @OnClick(R.id.settings_fuwutiaokuan)
    public void gotoFuwutiaokuan() {
        Navigater.gotoFuWuTiaokuan(this);
    }


    @OnClick(R.id.settings_about)
    public void gotoAbout() {
        Navigater.gotoAboutActivity(this);
    }

    @OnClick(R.id.settings_dongdong)
    public void gotoDongdong() {
        Navigater.gotoDongdong(SettingsActivity.this);
    }
    @OnClick(R.id.settings_privacy_policy)
    public void gotoPrivacyPolicy() {
        Navigater.gotoJDPrivacyPolicy(this);
    }


    @OnClick(R.id.settings_service_policy)
    public void gotoServicePolicy() {
        Navigater.gotoLoginAgreement(this);
    }

    @OnClick(R.id.settings_logout)
    public void gotoLogout() {
        try {
            // These calls read the pin, so they come before exitLogin further down.
            DoctorInfoManager.getInstance().setDoctorAudit(this, ClientUtils.getWJLoginHelper().getPin(), null);
            DoctorInfoManager.getInstance().setDoctorInfo(this, ClientUtils.getWJLoginHelper().getPin(), null);

            MixPushManager.unBindClientId(SettingsActivity.this,
                    ClientUtils.getWJLoginHelper().getPin().toLowerCase());
            QiPaFactory.sendLogoutMsg();
            ClientUtils.getWJLoginHelper().exitLogin();
            IMUtils.logout();
            Config.setPIN("");
            // On API levels below 21, CookieSyncManager must be created before CookieManager is
            // used.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookies exists only from API 21; older levels fall back to removeAllCookie.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
            // finishAffinity closes this activity and the ones below it in the task, so Back
            // cannot return to screens from the ended session; AccountActivity then starts in a
            // fresh task state.
            finishAffinity();
            Intent intent = new Intent(SettingsActivity.this, AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

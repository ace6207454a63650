/*
 * Shows one ad picture and finishes on close, on skip, or after a tap opens the ad detail.
 * onCreate injects commonRepository first, because requestAd needs it, then wires the views. It
 * then shows the ad from the intent or fetches one with the dialog key through AdHelper. adBean
 * stays null until showAd runs, so a tap before then, or on an empty ad, does nothing.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.ad.AdHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.rm.R;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.ImageLoader;

/**
 * The home dialog ad (Navigater.gotoAdDialg, extra KEY_AD): its picture opens the ad page, the
 * close button closes it. Without an ad in the intent it asks for the dialog ad itself.
 */
public class AdActivity extends BaseAppCompatActivity implements AdHelper.AdInterface {

    public static final String KEY_AD = "KEY_AD";

    @Inject
    CommonRepository commonRepository;

    private ImageView adIv;
    private AdBean adBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);
        setContentView(R.layout.activity_ad);
        adIv = (ImageView) findViewById(R.id.ad_dialog_iv);
        adIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdDetail();
            }
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        AdBean ad = (AdBean) getIntent().getSerializableExtra(KEY_AD);
        if (ad != null) {
            showAd(ad);
        } else {
            requestAd(getAdKey());
        }
    }

    @Override
    public String getAdKey() {
        return AdHelper.AD_KEY_DIALOG;
    }

    @Override
    public void requestAd(String adKey) {
        // Handing the subscription to managerSubscription cancels the request if the activity is
        // destroyed before the answer arrives.
        managerSubscription(AdHelper.requestAd(this, commonRepository, adKey, this));
    }

    @Override
    public void showAd(AdBean adBean) {
        this.adBean = adBean;
        ImageLoader.getInstance().displayImage(adIv, adBean.getImg());
    }

    @Override
    public void closeAd() {
        finish();
    }

    @Override
    public void skipAd() {
        finish();
    }

    @Override
    public void toAdDetail() {
        if (!AdHelper.isAdEmpty(adBean)) {
            Navigater.gotoAdDetail(this, adBean);
            // Finishing after navigating takes this screen off the back stack, so going back from
            // the detail page does not return to it.
            finish();
        }
    }
}

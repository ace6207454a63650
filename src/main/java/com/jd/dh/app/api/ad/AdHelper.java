package com.jd.dh.app.api.ad;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;

import java.util.List;

import rx.Subscription;

/**
 * Ads of the start page (AD_KEY_START), the home dialog (AD_KEY_DIALOG) and the home floating
 * button (AD_KEY_FLOAT). A floating ad the user closed is kept in the "ad" draft store and is not
 * shown again.
 */
public class AdHelper {

    public static final String AD_KEY_START = "AD_KEY_START";
    public static final String AD_KEY_DIALOG = "AD_KEY_DIALOG";
    public static final String AD_KEY_FLOAT = "AD_KEY_FLOAT";

    private static final String DRAFT_BUSINESS = "ad";
    private static final String DRAFT_CLOSED = "closed";

    /**
     * A screen that shows an ad.
     */
    public interface AdInterface {
        String getAdKey();

        void requestAd(String adKey);

        void showAd(AdBean adBean);

        void closeAd();

        void skipAd();

        void toAdDetail();
    }

    /**
     * Asks for the ad slot of adKey and hands the first ad to showAd on the main thread. No ad, or
     * an error, shows nothing.
     */
    public static Subscription requestAd(Context context, CommonRepository commonRepository, String adKey,
                                         final AdInterface adInterface) {
        return commonRepository.getAd(functionIdOf(adKey))
                .subscribe(new DefaultErrorHandlerSubscriber<List<AdBean>>() {
                    @Override
                    public void onNext(List<AdBean> adBeans) {
                        if (adBeans != null && !adBeans.isEmpty()) {
                            adInterface.showAd(adBeans.get(0));
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                    }

                    @Override
                    public boolean isAllowLogMsg() {
                        return false;
                    }
                });
    }

    private static String functionIdOf(String adKey) {
        if (AD_KEY_DIALOG.equals(adKey)) {
            return CommonService.AD_PATH_DIALOG;
        } else if (AD_KEY_FLOAT.equals(adKey)) {
            return CommonService.AD_PATH_FLOAT;
        }
        return CommonService.AD_PATH_START;
    }

    /**
     * An ad is shown when it has a picture and the user has not closed it before.
     */
    public static boolean isShowAd(AdBean adBean) {
        return adBean != null && !TextUtils.isEmpty(adBean.getImg())
                && !DRAFT_CLOSED.equals(DoctorHelperApplication.getDraftState(DRAFT_BUSINESS).get(adBean.getImg()));
    }

    /**
     * True when there is no ad page to open.
     */
    public static boolean isAdEmpty(AdBean adBean) {
        return adBean == null || TextUtils.isEmpty(adBean.getUrl());
    }

    /**
     * Remembers that the user closed this floating ad.
     */
    public static void updateFloatAdDraft(AdBean adBean) {
        if (adBean != null && !TextUtils.isEmpty(adBean.getImg())) {
            DoctorHelperApplication.getDraftState(DRAFT_BUSINESS).put(adBean.getImg(), DRAFT_CLOSED);
        }
    }
}

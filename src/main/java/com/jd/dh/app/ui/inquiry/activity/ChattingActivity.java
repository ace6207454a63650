/*
 * Chat screen for one inquiry, shown as tabs of fragments built from an InquiryDetailEntity.
 * Callers open it through the static goto methods, which ask InquiryDataManager for the latest
 * inquiry detail. InquiryDetailEntityLoadListener then shows a loading dialog, hands the result to
 * Navigater.startChatting, and on a background task records session and patient data in AppConfig.
 * init expects the detail as a Serializable under REQ_PARAM_INQUIRY_DETAIL. The title is built
 * from the patient's name, gender and age.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.Patient;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.inquiry.adapter.ChattingPagerAdapter;
import com.jd.dh.app.utils.EncryptUtils;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;
import com.jd.rm.R;

import java.lang.ref.WeakReference;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;

public class ChattingActivity extends BaseWhiteToolbarActivity {

    public static final String TAG = "ChattingActivity";

    public static final String REQ_PARAM_INQUIRY_DETAIL = "inquiry_detail";

    public static final String KEY_INQUIRE = "KEY_INQUIRE";

    @BindView(R.id.vp_fragments)
    ViewPager fragmentsPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private InquiryDetailEntity inquiryDetail;

    public static void gotoChattingActivity(@NonNull Context context,
                                            @Nullable InquireBean inquireBean) {
        // A null bean starts nothing: there is no load and no dialog.
        if (inquireBean != null) {
            gotoChattingActivity(context, inquireBean.getDiagId(), inquireBean.getPatientId());
        }
    }

    public static void gotoChattingActivity(@NonNull Context context,
                                            long diagId, long patientId) {

        // The listener keeps only a weak reference to the context, so if the context has been
        // collected before the load ends, no dialog or screen is opened.
        InquiryDataManager.loadLatestInquiryDetail(diagId, patientId, new InquiryDetailEntityLoadListener(context));
    }

    public static void gotoChattingActivityWithPatientId(@NonNull Context context, long patientId) {
        // This variant is keyed on the patient alone, for callers that have no diagnosis id.
        InquiryDataManager.loadLatestInquiryDetail(patientId, new InquiryDetailEntityLoadListener(context));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        InquiryDetailEntity newDetail = (InquiryDetailEntity) intent.getSerializableExtra(REQ_PARAM_INQUIRY_DETAIL);
        // Another inquiry gets a chat screen of its own, in place of this one.
        if (newDetail != null && inquiryDetail != null && newDetail.diagId != inquiryDetail.diagId) {
            finish();
            startActivity(intent);
            return;
        }
        // This is reached for the same inquiry, or when either detail is null: the screen stays
        // and jumps back to the first tab.
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.chatting_activity;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding must run before initViews, which uses the bound pager and tab layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The detail may stay null. The adapter then receives null and getTitleString returns
            // null.
            inquiryDetail = (InquiryDetailEntity) intent.getSerializableExtra(REQ_PARAM_INQUIRY_DETAIL);
        }
        initViews();
    }

    @Override
    protected void onResume() {
        // The main-UI flag is set both locally and through the binder proxy before super.onResume.
        // onPause clears both.
        MyInfo.mMainUiShowing = true;
        BinderProxyClient.proxyShowMainUI(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyInfo.mMainUiShowing = false;
        BinderProxyClient.proxyShowMainUI(false);
        super.onPause();
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return 0;
    }

    @Override
    protected String toolBarTitleStr() {
        return getTitleString();
    }

    protected void initViews() {
        ChattingPagerAdapter pagerAdapter = new ChattingPagerAdapter(getSupportFragmentManager(),
                inquiryDetail);
        fragmentsPager.setAdapter(pagerAdapter);
        // 缓存器视图的数量
        fragmentsPager.setOffscreenPageLimit(3);

        // Tabs are linked after the adapter is set, so they are created from the adapter's pages.
        tabLayout.setupWithViewPager(fragmentsPager);
    }

    private String getTitleString() {
        String format = null;
        if (inquiryDetail != null && inquiryDetail.patient != null) {
            Patient patient = inquiryDetail.patient;
            String title = patient.name;
            String gender = InquiryConstants.getGenderString(this, patient.gender);
            String age = patient.getAgeString();
            // Name, gender text and age fill the template's three arguments. Without a patient,
            // the title is null.
            format = getString(R.string.ddtl_charting_patient_title_template, title, gender, age);
        }
        return format;
    }

    public static class InquiryDetailEntityLoadListener implements InquiryDataManager.OnInquiryDataLoadListener<InquiryDetailEntity> {

        /**
         * The dialog is set in onStart and closed in both onSuccess and onError. It stays null if
         * the context was already gone at start.
         */
        Dialog dialog = null;
        WeakReference<Context> contextWeakReference;

        InquiryDetailEntityLoadListener(Context context) {
            contextWeakReference = new WeakReference<Context>(context);
        }

        @Override
        public void onStart() {
            Context context = contextWeakReference.get();
            if (context != null) {
                dialog = LoadingDialogUtil.show(context, null, null);
            }
        }

        @Override
        public void onSuccess(final InquiryDetailEntity inquiryDetail) {
            LoadingDialogUtil.close(dialog);
            if (inquiryDetail != null) {
                Context context = contextWeakReference.get();
                if (context != null) {
                    Navigater.startChatting(context, inquiryDetail);
                }

                // This task runs even when the context is gone, so the session check and data
                // store still happen. The pin is Base64-decoded before the session check.
                JDExecutorManager.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (inquiryDetail.patient != null) {
                            AppConfig.getInst().checkSessionExist(EncryptUtils.getBase64Decode(inquiryDetail.patient.pin), inquiryDetail.sid);
                        }
                        AppConfig.getInst().storePatientInquiryData(inquiryDetail);
                    }
                });
            }
        }

        @Override
        public void onError() {
            // A failed load only closes the dialog and opens no screen.
            LoadingDialogUtil.close(dialog);
        }
    }
}

/*
 * Shows the doctor's own profile page: avatar, bold name with title, certification badges,
 * expertise text, and menu entries that open other screens. Each time the page becomes visible,
 * onVisiable starts three repository requests for certification status, the doctor profile and the
 * extended expertise info, and hands each subscription to managerSubscription. The certification
 * callbacks store a state index through DocStateHelper and record a qualification status.
 * refreshMineData reads that state back to decide which badges show. The profile request caches
 * its result in the static Contants.docInfo, and the income and bank-card handlers check that
 * cache for a partner code before they navigate.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.doctorCertify.DoctorCertifyImp;
import com.jd.dh.app.doctorCertify.DoctorCertifyInterface;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseToolbarFragment;
import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.dh.app.widgets.GlideCircleTransform;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.rm.R;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Acts as its own DoctorCertifyInterface callback, so DoctorCertifyImp reports back through
 * handleDoctorCertifySuccess or handleDoctorCertifyError.
 */
public class MineFragment extends BaseToolbarFragment implements DoctorCertifyInterface {
    /**
     * Filled by the injection in onCreate; both repositories stay null until then, so no request
     * method may run earlier.
     */
    @Inject
    CertifyRepository certifyRepository;
    @Inject
    DocRepository docRepository;
    @BindView(R.id.mine_scroll_container)
    LinearLayout scrollContainer;

    @BindView(R.id.mine_doc_state_tips)
    DocStateCustomRelativeLayout docStateTips;

    @BindView(R.id.mine_not_doc_view)
    View notDocView;
    @BindView(R.id.mine_is_doc_view)
    View isDocView;

    @BindView(R.id.mine_doc_avatar)
    ImageView avatar;
    @BindView(R.id.mine_doc_name)
    TextView nameWithTitle;
    @BindView(R.id.mine_doc_cerity1_ic)
    View cerity1View;
    @BindView(R.id.mine_doc_cerity2_ic)
    View cerity2View;
    @BindView(R.id.mine_item_docinfo)
    View docinfoView;
    @BindView(R.id.mine_doc_goodat)
    TextView goodatTv;
    /**
     * Set to -1 when the doctor is uncertified, otherwise to the audit info's qualificationStatus.
     * It keeps its default of 0 until a certification callback runs, and onBankCard picks its
     * destination from it.
     */
    private int mQualificationStatus;

    /**
     * Does nothing on null, so a failed or empty profile load leaves the previous content on
     * screen.
     */
    private void refreshMineData(DocInfoEntity docInfoEntity) {
        if (docInfoEntity != null) {
            Glide.with(this).load(JfsImgUtil.getHttpUrl(docInfoEntity.img)).transform(new GlideCircleTransform(getActivity())).into(avatar);
            // For name "A" and titleName "B" this builds "<b>A</b> B". With no title, the bold
            // name is followed only by a space.
            String text1 = "<b>" + docInfoEntity.name + "</b> " + (TextUtils.isEmpty(docInfoEntity.titleName) ? "" : docInfoEntity.titleName);
            nameWithTitle.setText(Html.fromHtml(text1));
            // Reads the state stored by DocStateHelper, which handleDoctorCertifySuccess updates.
            // Badges are drawn again whenever certification stores a new state.
            int currentDocState = DocStateHelper.getState();
            // Inclusive index range: a state from DONE_NOT_NOT to DONE_FAILED_FAILED shows both
            // the first badge and the doc-info entry, and any other state hides both.
            if (currentDocState >= DocState.DONE_NOT_NOT.index && currentDocState <= DocState.DONE_FAILED_FAILED.index) {
                // 已认证第一步
                cerity1View.setVisibility(View.VISIBLE);
                docinfoView.setVisibility(View.VISIBLE);
            } else {
                cerity1View.setVisibility(View.GONE);
                docinfoView.setVisibility(View.GONE);
            }
            // The second badge is checked against its own range, independently of the first check.
            if (currentDocState >= DocState.DONE_DONE_NOT.index && currentDocState <= DocState.DONE_DONE_FAILED.index) {
                cerity2View.setVisibility(View.VISIBLE);
            } else {
                cerity2View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisiable() { // 可见时刷新
        // getDoctorCertify starts first, but neither redraw path waits for the other. The
        // certification callbacks redraw from the cached Contants.docInfo, and getDoctorInfo
        // redraws from the fresh entity; both read the state from DocStateHelper when they draw.
        getDoctorCertify();
        getDoctorInfo();
        getDoctorEditInfoState();
    }

    private void getDoctorEditInfoState() {
        // The extended info is fetched by the current login pin.
        Subscription exsubscription = docRepository.getExtendInfo(ClientUtils.getWJLoginHelper().getPin()).subscribe(new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(DocSaveExtendInfo docInfoEntity) {
                if (docInfoEntity != null && docInfoEntity.diagPrice != null && !TextUtils.isEmpty(docInfoEntity.diagPrice.toString())) {
                }
                // Shows the expertise, then a space, then the introduction. If adept is empty, the
                // prompt text is shown even when an introduction exists.
                if (docInfoEntity != null && !TextUtils.isEmpty(docInfoEntity.adept)) {
                    goodatTv.setText("擅长与简介："+docInfoEntity.adept+" "+(TextUtils.isEmpty(docInfoEntity.introduction) ? "" : docInfoEntity.introduction));
                } else {
                    goodatTv.setText("填写擅长与简介，让患者更好地了解你");
                }
            }
        });
        managerSubscription(exsubscription);
    }

    private void getDoctorInfo() {
        Subscription subscription = docRepository.queryDoctorInfo().subscribe(new DefaultErrorHandlerSubscriber<DocInfoEntity>() {
            @Override
            public void onErrorCompleted() {
                // Passing null makes refreshMineData do nothing, so an error keeps whatever was
                // already shown.
                refreshMineData(null);
            }

            @Override
            public void onNext(DocInfoEntity docInfoEntity) {
                if(docInfoEntity!=null) {
                    if(!TextUtils.isEmpty(docInfoEntity.practiceTime)){
                        // Keeps only the text before the first space, so "A B" becomes "A". This
                        // happens before the entity is cached and stored.
                        docInfoEntity.practiceTime = docInfoEntity.practiceTime.split(" ")[0];
                    }
                    // Cached statically so the certification callbacks and the income and
                    // bank-card handlers can use it without a new request. It is also persisted
                    // under the login pin through DoctorInfoManager.
                    Contants.docInfo = docInfoEntity;
                    //存储
                    DoctorInfoManager.getInstance().setDoctorInfo(getContext(), ClientUtils.getWJLoginHelper().getPin(), docInfoEntity);
                }
                // Also runs for a null entity, in which case the views stay unchanged.
                refreshMineData(docInfoEntity);
            }
        });
        managerSubscription(subscription);
    }

    private void initDocState() {
        // Redraws the state tips from the locally stored state, so DocStateHelper.updateState must
        // run before this.
        docStateTips.updateViewFromLocal(true);
    }

    /**
     * true shows the certified header and hides the uncertified prompt; false does the reverse.
     */
    private void showOrnotHeader(boolean isShow) {
        if (isShow) {
            notDocView.setVisibility(View.GONE);
            isDocView.setVisibility(View.VISIBLE);
        } else {
            notDocView.setVisibility(View.VISIBLE);
            isDocView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject repositories. It must run before any request method touches them.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binds the @BindView fields and the @OnClick handlers to the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting a listener makes the container clickable, so taps on its empty area are consumed
        // there. The handler itself does nothing.
        scrollContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @OnClick(R.id.contact_staff)
    public void onContactStaffClick() {
        Navigater.gotoDongdong(getActivity());
    }

    @OnClick(R.id.mine_item_docinfo)
    public void onDocInfoClick() {
        Navigater.gotoMineDocInfoActivity(getActivity());
    }

    @OnClick(R.id.mine_item_inquiry_price)
    public void onPriceClick() {
        Navigater.gotoMedicalService(getActivity());
    }

    @OnClick(R.id.mine_item_goodat)
    public void onGoodAtClick() {
        Navigater.gotoMineGoodAtEditActivity(getActivity());
    }

    @OnClick(R.id.mine_doc_avatar)
    public void onAvatar() {
        Navigater.gotoMineAvatarEditActivity(getActivity());
    }

    @OnClick(R.id.mine_doc_name)
    public void onName() {
        Navigater.gotoMineDocInfoActivity(getActivity());
    }

    @OnClick(R.id.mine_item_settings)
    public void onSettings() {
        Navigater.gotoSettingsActivity(getActivity());
    }

    @OnClick(R.id.mine_item_myincome)
    public void onMyIncomeClick() {
        // A doctor with a non-empty partnerCode gets an information dialog instead of the income
        // screen. If the profile has not loaded yet and docInfo is null, navigation goes ahead.
        if (Contants.docInfo != null) {
            if (!TextUtils.isEmpty(Contants.docInfo.partnerCode)) {
                JDAlertDialog alertDialog = new JDAlertDialog.Builder(getActivity())
                        .setMessage("收入及银行相关信息，请联系所属协会咨询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) { }
                        }).create();
                alertDialog.show();
                // Returning here keeps the income screen from opening behind the dialog.
                return;
            }
        }
        Navigater.gotoMyIncomeActivity(getActivity());
    }

    @OnClick(R.id.mine_item_prescription_manage)
    public void onMyPrescriptionManage(){
        Navigater.previewPrescriptionForResult(getActivity(), null, 2, "medicationManage");
    }

    @OnClick(R.id.mine_item_pingjia)
    public void onComment() {
        Navigater.gotoPatientsEvaluationActivity(getActivity());
    }

    @OnClick(R.id.mine_item_bankcard)
    public void onBankCard() {
        // Applies the same partnerCode check as onMyIncomeClick.
        if (Contants.docInfo != null) {
            if (!TextUtils.isEmpty(Contants.docInfo.partnerCode)) {
                JDAlertDialog alertDialog = new JDAlertDialog.Builder(getActivity())
                        .setMessage("收入及银行相关信息，请联系所属协会咨询。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) { }
                        }).create();
                alertDialog.show();
                return;
            }
        }
        // Only status 5 opens the plain bank-card screen. Every other value opens the variant with
        // a header, including -1 for uncertified and the initial 0.
        if (mQualificationStatus == 5) {
            Navigater.gotoMyBankCard(getActivity());
        } else {
            Navigater.gotoMyBankCardWithHead(getActivity());
        }
    }

    @OnClick(R.id.mine_not_ceri_goto)
    public void onGotoCertify() {
        Navigater.gotoCertify1(getActivity());
    }

    @Override
    protected CenterTitleToolbar getToolbar() {
        return null;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.picker_null;
    }

    @Override
    protected boolean isNeedTrackWithHidden() {
        return true;
    }

    @Override
    public void getDoctorCertify() {
        // The helper reports back through this fragment's handle methods; the subscription is
        // registered like the other requests.
        Subscription doctorCertifySubscription = DoctorCertifyImp.getDoctorCertify(certifyRepository, getActivity(), this);
        managerSubscription(doctorCertifySubscription);
    }

    @Override
    public void handleDoctorCertifySuccess(HomeDoctorAuditInfo doctorAuditInfo, Context context) {
        if (doctorAuditInfo == null) { // null表示未认证
            mQualificationStatus = -1;
            // Stored before refreshMineData at the end of the method, because that method reads
            // the state back from DocStateHelper.
            DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);
            showOrnotHeader(false);
        } else {
            mQualificationStatus = doctorAuditInfo.qualificationStatus;
            // Converts the audit info to a DocState, stores its index, and then reads it back for
            // the checks below.
            DocStateHelper.updateState(DocStateHelper.convertState(doctorAuditInfo).index);
            int state = DocStateHelper.getState();
            initDocState();// 显示更新界面
            // Any state at or past ING_NOT_NOT counts as submitted and shows the certified header;
            // lower states show the uncertified prompt.
            if (state >= DocState.ING_NOT_NOT.index) {
                //已经提交认证信息
                showOrnotHeader(true);
            } else {
                showOrnotHeader(false);
            }
            // Only the exact DONE_DONE_DONE state hides the tips. This runs after initDocState, so
            // it overrides whatever that call set.
            if (state == DocState.DONE_DONE_DONE.index) {
                //已经完成所有认证
                docStateTips.setVisibility(View.GONE);
            }
        }
        // Redraws the badges with the cached profile. If the profile has not been delivered yet,
        // the cache is null and nothing changes.
        refreshMineData(Contants.docInfo);
    }

    @Override
    public void handleDoctorCertifyError(String errorCode, Context context) {
        switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
            // Handled the same as an uncertified doctor: the state is reset, the tips and header
            // are redrawn, and the badges are refreshed.
            case UNSUPPORT_OPERATION: {
                mQualificationStatus = -1;
                DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);
                initDocState();
                showOrnotHeader(false);
                refreshMineData(Contants.docInfo);
                break;
            }
            case LOGIN_INFORMATION_EXPIRED:
                //登录信息过期
                ToastUtils.show(getActivity(), "登录信息过期，请重新登录。");
                // Sends the user to login and clears the activity stack.
                Navigater.gotoLoginWithClearStack(getActivity());
                break;
            // Any other error code leaves the page as it is.
            default:
                break;
        }
    }

}

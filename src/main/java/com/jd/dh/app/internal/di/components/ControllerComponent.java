/*
 * Lists every class whose members Dagger can fill from this component. inject(x) sets the @Inject
 * fields and methods of an existing x from ControllerModule's bindings and those of the parent
 * ApplicationComponent. The call creates nothing and returns nothing, and injected fields stay
 * null until it runs, so a screen must inject before it first reads them. Each ControllerComponent
 * keeps its own controller-scoped objects, so two callers share one only when they inject from the
 * same component instance.
 */
package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.internal.di.ControllerScope;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.net.InquiryOrderRequest;
import com.jd.dh.app.ui.AdActivity;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.PortalActivity;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.certify.CertifyAdept;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity;
import com.jd.dh.app.ui.certify.CertifyLicense;
import com.jd.dh.app.ui.certify.CertifyOnline;
import com.jd.dh.app.ui.certify.CertifyStep1;
import com.jd.dh.app.ui.certify.CertifyStep2;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryDetailActivity;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryListActivity;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.dh.app.ui.inquiry.fragment.ChattingCureRecordFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.RecentConversationListFragment;
import com.jd.dh.app.ui.message_center.MessageCenterActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity;
import com.jd.dh.app.ui.mine.activity.BaseQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.EditDoctorInfoItemActivity;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity;
import com.jd.dh.app.ui.mine.activity.ManagePatientActivity;
import com.jd.dh.app.ui.mine.activity.MyIncomeActivity;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity;
import com.jd.dh.app.ui.mine.fragment.MineFragment;
import com.jd.dh.app.ui.mine.fragment.MyIncomeDetailInterFragment;
import com.jd.dh.app.ui.mine.fragment.MyIncomeInterFragment;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;

import dagger.Subcomponent;

import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import jd.cdyjy.inquire.ui.BaseInquireListFragment;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.FragmentCompleteInquire;
import jd.cdyjy.inquire.ui.FragmentInquirePages;
import jd.cdyjy.inquire.ui.FragmentInquiring;
import jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail;
import jd.cdyjy.inquire.ui.FragmentWaitingInquire;

/**
 * Injects the screens and helpers with the HTTP client, services and repositories of one
 * ControllerModule.
 */
@ControllerScope
@Subcomponent(modules = ControllerModule.class)
public interface ControllerComponent {
    /**
     * The overload is chosen from the argument's compile-time type, so a class passed as itself
     * gets its own members injected. Passing an object whose type and supertypes have no overload
     * here does not compile.
     */
    void inject(MainActivity mainActivity);

    void inject(QuickInquiryListActivity quickInquiryListActivity);

    void inject(QuickInquiryDetailActivity quickInquiryDetailActivity);

    void inject(BaseWhiteToolbarActivity baseWhiteToolbarActivity);

    /**
     * The same base-type rule holds here: a call typed as BaseToolbarActivity covers the inherited
     * fields of any subclass but none of the subclass's own.
     */
    void inject(BaseToolbarActivity baseToolbarActivity);

    void inject(DepartmentChooseActivity departmentChooseActivity);

    void inject(SearchHospitalActivity searchHospitalActivity);

    void inject(CertifyStep1 certifyStep1);

    void inject(CertifyStep2 certifyStep2);

    void inject(CertifyAdept certifyAdept);

    void inject(CertifyLicense certifyLicense);

    void inject(CertifyOnline certifyOnline);

    void inject(CertifySuccessPopActivity certifySuccessPopActivity);

    void inject(CertifyFailedRepostActivity certifyFailedRepostActivity);

    void inject(PrescriptionEditActivity prescriptionEditActivity);

    void inject(RpDetailActivity rpDetailActivity);

    void inject(SearchRpActivity searchRpActivity);

    void inject(SearchRxActivity searchRxActivity);

    void inject(GoodAtEditActivity goodAtEditActivity);

    void inject(SetInquriyPriceActivity setInquriyPriceActivity);

    void inject(MyIncomeActivity myIncomeActivity);

    void inject(MyQrcodeActivity myQrcodeActivity);

    void inject(NewDocInfoActivity newDocInfoActivity);

    void inject(AvatarEditActivity avatarEditActivity);

    /**
     * Another base type: calls typed as BaseQrcodeActivity fill its inherited members, and any
     * subclass needs its own entry for fields it declares itself.
     */
    void inject(BaseQrcodeActivity baseQrcodeActivity);

    void inject(PatientReinquiryActivity patientReinquiryActivity);

    void inject(AboutActivity aboutActivity);

    /**
     * Classes from the jd.cdyjy.inquire.ui package are filled by this same component. When
     * injected from the same instance, they receive the same controller-scoped objects as the
     * app's own screens.
     */
    void inject(BaseActivityHandleWithReason baseActivityHandleWithReason);

    void inject(WebViewActivity webViewActivity);

    void inject(PortalActivity portalActivity);

    void inject(AdActivity adActivity);

    /**
     * Panels are neither Activities nor Fragments, yet members injection works on any object. It
     * only sets fields on an instance built elsewhere and does not tie that instance's lifetime to
     * the component.
     */
    void inject(CertifyStep1Panel certifyStep1Panel);

    void inject(CertifyStep2Panel certifyStep2Panel);

    void inject(CertifyLicensePanel certifyLicensePanel);

    void inject(CertifyOnlinePanel certifyOnlinePanel);

    void inject(CertifyAdeptPanel certifyAdeptPanel);

    void inject(EditDoctorInfoItemPanel editDoctorInfoItemPanel);

    /**
     * A request object rather than a screen. Its injected fields are filled only by this call, so
     * they stay null if it is used before inject runs.
     */
    void inject(InquiryOrderRequest inquiryOrderRequest);

    void inject(WelfareSendingActivity welfareSendingActivity);

    void inject(HomeFragment homeFragment);

    void inject(MineFragment mineFragment);

    void inject(RecentConversationListFragment recentConversationListFragment);

    void inject(SinglePrescriptionListFragment singlePrescriptionListFragment);

    void inject(MyIncomeInterFragment myIncomeInterFragment);

    void inject(MyIncomeDetailInterFragment myIncomeDetailInterFragment);

    void inject(FragmentWaitingInquire fragmentWaitingInquire);

    void inject(FragmentInquiring fragmentInquiring);

    void inject(FragmentCompleteInquire fragmentCompleteInquire);

    /**
     * A concrete overload already fills members inherited from its supertypes, so this base entry
     * matters only where the caller's static type is BaseInquireListFragment.
     */
    void inject(BaseInquireListFragment baseInquireListFragment);

    void inject(FragmentInquiryHistoryDetail fragmentInquiryHistoryDetail);

    void inject(FragmentInquirePages fragmentInquirePages);

    void inject(ChattingPanelQuickReplyFragment chattingPanelQuickReplyFragment);

    void inject(ChattingDialogueFragment chattingDialogueFragment);

    void inject(ChattingCureRecordFragment chattingCureRecordFragment);

    void inject(DepartmentChooseFragment departmentChooseFragment);

    void inject(EditCommonUseActivity editCommonUseActivity);

    void inject(ResponseSpeechActivity responseSpeechActivity);

    void inject(ManageReplyGroupsActivity manageReplyGroupsActivity);

    /**
     * Objects InquiryDataManager receives belong to whichever ControllerComponent injected it.
     * Building a new component does not replace them unless inject is called again.
     */
    void inject(InquiryDataManager inquiryDataManager);

    void inject(UploadPictureProxyActivity uploadPictureProxyActivity);

    void inject(MessageCenterActivity messageCenterActivity);

    void inject(MessageListActivity messageListActivity);

    void inject(NotifyProxyActivity notifyProxyActivity);

    void inject(EditDoctorInfoItemActivity editDoctorInfoItemActivity);

    void inject(ManagePatientActivity managePatientActivity);
}

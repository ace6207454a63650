/*
 * Wires one shared OkHttpClient, a service and repository per domain, and per-class member
 * injectors into the app's activities, fragments, panels and a few data objects. The root
 * component is made through Builder and holds no graph of its own; newControllerComponent builds a
 * ControllerComponentImpl for a given ControllerModule. That constructor runs initialize, which
 * assigns memoized providers in dependency order: client, then each service from the client, then
 * each repository from its service, then the MembersInjector fields that take those repository or
 * service providers. Every inject overload only forwards its target to the matching stored
 * injector, so all targets injected through one controller component share the same client,
 * service and repository instances.
 */
package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.MainActivity_MembersInjector;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.NotifyProxyActivity_MembersInjector;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CertifyService;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.DocService;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.InquireService;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.MessageService;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.OpenRpService;
import com.jd.dh.app.api.PeopleRepository;
import com.jd.dh.app.api.PeopleService;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.RxService;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.data.InquiryDataManager_MembersInjector;
import com.jd.dh.app.internal.di.modules.AppModule;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCertifyRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCertifyServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCommonRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideCommonServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideDocRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideDocServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideInquireRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideInquireServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideMessageRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideMessageServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOkHttpClientFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOpenRpRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideOpenRpServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvidePeopleRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvidePeopleServiceFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideRxRepositoryFactory;
import com.jd.dh.app.internal.di.modules.ControllerModule_ProvideRxServiceFactory;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.web.WebViewActivity_MembersInjector;
import com.jd.dh.app.net.InquiryOrderRequest;
import com.jd.dh.app.net.InquiryOrderRequest_MembersInjector;
import com.jd.dh.app.ui.AdActivity;
import com.jd.dh.app.ui.AdActivity_MembersInjector;
import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.PortalActivity;
import com.jd.dh.app.ui.PortalActivity_MembersInjector;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.UploadPictureProxyActivity_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyAdept;
import com.jd.dh.app.ui.certify.CertifyAdept_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyLicense;
import com.jd.dh.app.ui.certify.CertifyLicense_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyOnline;
import com.jd.dh.app.ui.certify.CertifyOnline_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyStep1;
import com.jd.dh.app.ui.certify.CertifyStep1_MembersInjector;
import com.jd.dh.app.ui.certify.CertifyStep2;
import com.jd.dh.app.ui.certify.CertifyStep2_MembersInjector;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity_MembersInjector;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity_MembersInjector;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment_MembersInjector;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.SearchHospitalActivity_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel_MembersInjector;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel;
import com.jd.dh.app.ui.certify.panel.EditDoctorInfoItemPanel_MembersInjector;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.home.fragment.HomeFragment_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryDetailActivity;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryDetailActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryListActivity;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryListActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity_MembersInjector;
import com.jd.dh.app.ui.inquiry.fragment.ChattingCureRecordFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingCureRecordFragment_MembersInjector;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment_MembersInjector;
import com.jd.dh.app.ui.inquiry.fragment.RecentConversationListFragment;
import com.jd.dh.app.ui.message_center.MessageCenterActivity;
import com.jd.dh.app.ui.message_center.MessageCenterActivity_MembersInjector;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.dh.app.ui.mine.activity.AboutActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.BaseQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.BaseQrcodeActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.EditDoctorInfoItemActivity;
import com.jd.dh.app.ui.mine.activity.EditDoctorInfoItemActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.ManagePatientActivity;
import com.jd.dh.app.ui.mine.activity.ManagePatientActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.MyIncomeActivity;
import com.jd.dh.app.ui.mine.activity.MyIncomeActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity_MembersInjector;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity_MembersInjector;
import com.jd.dh.app.ui.mine.fragment.MineFragment;
import com.jd.dh.app.ui.mine.fragment.MineFragment_MembersInjector;
import com.jd.dh.app.ui.mine.fragment.MyIncomeDetailInterFragment;
import com.jd.dh.app.ui.mine.fragment.MyIncomeDetailInterFragment_MembersInjector;
import com.jd.dh.app.ui.mine.fragment.MyIncomeInterFragment;
import com.jd.dh.app.ui.mine.fragment.MyIncomeInterFragment_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity_MembersInjector;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason_MembersInjector;
import jd.cdyjy.inquire.ui.BaseInquireListFragment;
import jd.cdyjy.inquire.ui.BaseInquireListFragment_MembersInjector;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentCompleteInquire;
import jd.cdyjy.inquire.ui.FragmentCompleteInquire_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentInquirePages;
import jd.cdyjy.inquire.ui.FragmentInquirePages_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentInquiring;
import jd.cdyjy.inquire.ui.FragmentInquiring_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail;
import jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail_MembersInjector;
import jd.cdyjy.inquire.ui.FragmentWaitingInquire;
import jd.cdyjy.inquire.ui.FragmentWaitingInquire_MembersInjector;

import okhttp3.OkHttpClient;

/**
 * Root component that keeps no state of its own; its one job is to create controller components,
 * each owning a separate object graph built from the ControllerModule passed to
 * newControllerComponent.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Reached only through Builder.build(). The assert runs only when assertions are enabled, and
   * nothing is copied from the builder because the builder carries no settings.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
  }

  /**
   * Returns a new Builder; because the Builder constructor is private, this method and create()
   * are the only ways to get one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(), which works because the builder needs no input before build().
   */
  public static ApplicationComponent create() {
    return builder().build();
  }

  /**
   * Each call returns a new ControllerComponentImpl with its own memoized providers, so two
   * controller components made from the same root never share an OkHttpClient, service or
   * repository. A null module fails with NullPointerException in the impl constructor, before any
   * provider is built.
   */
  @Override
  public ControllerComponent newControllerComponent(ControllerModule controllerModule) {
    return new ControllerComponentImpl(controllerModule);
  }

  /**
   * Builder with nothing to configure; build() can be called straight away.
   */
  public static final class Builder {
    private Builder() {}

    /**
     * Creates a root component; there are no required modules, so nothing is validated here.
     */
    public ApplicationComponent build() {
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects a null AppModule with NullPointerException and otherwise returns this builder for
     * chaining; the module is not stored, so build() yields the same component whether or not this
     * was called.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Inner class, so each instance is bound to the enclosing root component. Every provider and
   * injector field is written once by initialize() during construction and only read afterwards;
   * the inject overloads rely on that having happened.
   */
  private final class ControllerComponentImpl implements ControllerComponent {
    /**
     * Memoized client passed to the CommonService, DocService, InquireService, CertifyService,
     * RxService, OpenRpService and MessageService factories, so those seven share one OkHttpClient
     * per controller component. The PeopleService factory does not receive it.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Backs the CommonRepository provider and is also passed straight to six injectors (MyQrcode,
     * BaseQrcode, PatientReinquiry, About, WebView and ManagePatient), so those targets get the
     * same memoized service instance the repository factory draws from.
     */
    private Provider<CommonService> provideCommonServiceProvider;

    /**
     * Most widely used dependency here: it reaches many activities, every certify panel, the
     * department and hospital screens and HomeFragment.
     */
    private Provider<CommonRepository> provideCommonRepositoryProvider;

    private Provider<DocService> provideDocServiceProvider;

    /**
     * Shared by the profile screens, the chat dialogue, the income fragments, MineFragment and
     * HomeFragment, all of which see one instance per controller component.
     */
    private Provider<DocRepository> provideDocRepositoryProvider;

    /**
     * Each MembersInjector field is built once in initialize() and reused for every matching
     * inject call, so injecting several MainActivity objects hands each the same memoized
     * repositories.
     */
    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private Provider<InquireService> provideInquireServiceProvider;

    /**
     * Most referenced repository provider among the inquiry lists, chat fragments, reply screens,
     * InquiryOrderRequest and InquiryDataManager.
     */
    private Provider<InquireRepository> provideInquireRepositoryProvider;

    private MembersInjector<QuickInquiryListActivity> quickInquiryListActivityMembersInjector;

    private MembersInjector<QuickInquiryDetailActivity> quickInquiryDetailActivityMembersInjector;

    private MembersInjector<DepartmentChooseActivity> departmentChooseActivityMembersInjector;

    private MembersInjector<SearchHospitalActivity> searchHospitalActivityMembersInjector;

    private Provider<CertifyService> provideCertifyServiceProvider;

    /**
     * Besides the certify screens and panels, this provider feeds MyIncomeActivity, MineFragment,
     * HomeFragment, EditDoctorInfoItemActivity and every inquiry list fragment.
     */
    private Provider<CertifyRepository> provideCertifyRepositoryProvider;

    private MembersInjector<CertifyStep1> certifyStep1MembersInjector;

    private MembersInjector<CertifyStep2> certifyStep2MembersInjector;

    private MembersInjector<CertifyAdept> certifyAdeptMembersInjector;

    private MembersInjector<CertifyLicense> certifyLicenseMembersInjector;

    private MembersInjector<CertifyOnline> certifyOnlineMembersInjector;

    private MembersInjector<CertifySuccessPopActivity> certifySuccessPopActivityMembersInjector;

    private MembersInjector<CertifyFailedRepostActivity> certifyFailedRepostActivityMembersInjector;

    private Provider<RxService> provideRxServiceProvider;

    /**
     * Shared by prescription editing, Rx search, RpDetailActivity and
     * SinglePrescriptionListFragment.
     */
    private Provider<RxRepository> provideRxRepositoryProvider;

    private MembersInjector<PrescriptionEditActivity> prescriptionEditActivityMembersInjector;

    private Provider<OpenRpService> provideOpenRpServiceProvider;

    /**
     * Read by both RpDetailActivity and SearchRpActivity, which therefore get one memoized
     * repository.
     */
    private Provider<OpenRpRepository> provideOpenRpRepositoryProvider;

    private MembersInjector<RpDetailActivity> rpDetailActivityMembersInjector;

    private MembersInjector<SearchRpActivity> searchRpActivityMembersInjector;

    private MembersInjector<SearchRxActivity> searchRxActivityMembersInjector;

    private MembersInjector<GoodAtEditActivity> goodAtEditActivityMembersInjector;

    private MembersInjector<SetInquriyPriceActivity> setInquriyPriceActivityMembersInjector;

    private MembersInjector<MyIncomeActivity> myIncomeActivityMembersInjector;

    private MembersInjector<MyQrcodeActivity> myQrcodeActivityMembersInjector;

    private MembersInjector<NewDocInfoActivity> newDocInfoActivityMembersInjector;

    private MembersInjector<AvatarEditActivity> avatarEditActivityMembersInjector;

    private MembersInjector<BaseQrcodeActivity> baseQrcodeActivityMembersInjector;

    private MembersInjector<PatientReinquiryActivity> patientReinquiryActivityMembersInjector;

    private MembersInjector<AboutActivity> aboutActivityMembersInjector;

    /**
     * Injector for a base activity from the jd.cdyjy.inquire package; it is given the inquire
     * repository only.
     */
    private MembersInjector<BaseActivityHandleWithReason>
        baseActivityHandleWithReasonMembersInjector;

    private MembersInjector<WebViewActivity> webViewActivityMembersInjector;

    private MembersInjector<PortalActivity> portalActivityMembersInjector;

    private MembersInjector<AdActivity> adActivityMembersInjector;

    private MembersInjector<CertifyStep1Panel> certifyStep1PanelMembersInjector;

    private MembersInjector<CertifyStep2Panel> certifyStep2PanelMembersInjector;

    private MembersInjector<CertifyLicensePanel> certifyLicensePanelMembersInjector;

    private MembersInjector<CertifyOnlinePanel> certifyOnlinePanelMembersInjector;

    private MembersInjector<CertifyAdeptPanel> certifyAdeptPanelMembersInjector;

    private MembersInjector<EditDoctorInfoItemPanel> editDoctorInfoItemPanelMembersInjector;

    /**
     * Injector for a request object rather than a screen, so non-UI code also draws the shared
     * inquire repository from this component.
     */
    private MembersInjector<InquiryOrderRequest> inquiryOrderRequestMembersInjector;

    private MembersInjector<WelfareSendingActivity> welfareSendingActivityMembersInjector;

    private Provider<MessageService> provideMessageServiceProvider;

    private Provider<MessageRepository> provideMessageRepositoryProvider;

    /**
     * The only service provider whose factory receives just the module, with no OkHttpClient
     * provider.
     */
    private Provider<PeopleService> providePeopleServiceProvider;

    private Provider<PeopleRepository> providePeopleRepositoryProvider;

    /**
     * Injector with the most dependencies in this class: five repository providers.
     */
    private MembersInjector<HomeFragment> homeFragmentMembersInjector;

    private MembersInjector<MineFragment> mineFragmentMembersInjector;

    private MembersInjector<SinglePrescriptionListFragment>
        singlePrescriptionListFragmentMembersInjector;

    private MembersInjector<MyIncomeInterFragment> myIncomeInterFragmentMembersInjector;

    private MembersInjector<MyIncomeDetailInterFragment> myIncomeDetailInterFragmentMembersInjector;

    private MembersInjector<FragmentWaitingInquire> fragmentWaitingInquireMembersInjector;

    private MembersInjector<FragmentInquiring> fragmentInquiringMembersInjector;

    private MembersInjector<FragmentCompleteInquire> fragmentCompleteInquireMembersInjector;

    /**
     * Injector for the base class of the inquiry list fragments; it exists alongside the subclass
     * injectors and is picked by the static type at the inject call.
     */
    private MembersInjector<BaseInquireListFragment> baseInquireListFragmentMembersInjector;

    private MembersInjector<FragmentInquiryHistoryDetail>
        fragmentInquiryHistoryDetailMembersInjector;

    private MembersInjector<FragmentInquirePages> fragmentInquirePagesMembersInjector;

    private MembersInjector<ChattingPanelQuickReplyFragment>
        chattingPanelQuickReplyFragmentMembersInjector;

    private MembersInjector<ChattingDialogueFragment> chattingDialogueFragmentMembersInjector;

    private MembersInjector<ChattingCureRecordFragment> chattingCureRecordFragmentMembersInjector;

    private MembersInjector<DepartmentChooseFragment> departmentChooseFragmentMembersInjector;

    private MembersInjector<EditCommonUseActivity> editCommonUseActivityMembersInjector;

    private MembersInjector<ResponseSpeechActivity> responseSpeechActivityMembersInjector;

    private MembersInjector<ManageReplyGroupsActivity> manageReplyGroupsActivityMembersInjector;

    /**
     * Injector for a data-layer object, which is given the inquire repository just like the chat
     * screens.
     */
    private MembersInjector<InquiryDataManager> inquiryDataManagerMembersInjector;

    private MembersInjector<UploadPictureProxyActivity> uploadPictureProxyActivityMembersInjector;

    private MembersInjector<MessageCenterActivity> messageCenterActivityMembersInjector;

    private MembersInjector<MessageListActivity> messageListActivityMembersInjector;

    private MembersInjector<NotifyProxyActivity> notifyProxyActivityMembersInjector;

    private MembersInjector<EditDoctorInfoItemActivity> editDoctorInfoItemActivityMembersInjector;

    private MembersInjector<ManagePatientActivity> managePatientActivityMembersInjector;

    /**
     * Final and non-null after construction; every ControllerModule factory below receives this
     * one instance, so the module's provide methods run on it.
     */
    private final ControllerModule controllerModule;

    private ControllerComponentImpl(ControllerModule controllerModuleParam) {
      // The null check comes before initialize() so no factory is ever created around a null
      // module.
      this.controllerModule = Preconditions.checkNotNull(controllerModuleParam);
      // Must run here: each inject overload dereferences an injector field that stays null until
      // initialize() assigns it.
      initialize();
    }

    /**
     * Assignment order follows dependencies: every provider field read in a statement has been
     * written by an earlier one. Moving, say, the CommonRepository line above the CommonService
     * line would hand its factory a field that is still null. The unchecked suppression covers the
     * generic factory and provider calls.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {

      // DoubleCheck.provider wraps the factory so the first get() calls the module's method and
      // every later get() returns that cached client, with double-checked locking guarding
      // concurrent first calls.
      this.provideOkHttpClientProvider =
          DoubleCheck.provider(ControllerModule_ProvideOkHttpClientFactory.create(controllerModule));

      // The factory receives the client provider, not a client, so the OkHttpClient is only built
      // when a CommonService is first requested.
      this.provideCommonServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCommonServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      // The repository wraps the memoized service provider, so CommonService is built once and
      // shared between this repository and the injectors that take the service directly.
      this.provideCommonRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCommonRepositoryFactory.create(
                  controllerModule, provideCommonServiceProvider));

      // Second user of the same client provider; once any service has triggered client creation,
      // this one receives the cached OkHttpClient rather than a new one.
      this.provideDocServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideDocServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideDocRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideDocRepositoryFactory.create(
                  controllerModule, provideDocServiceProvider));

      // MainActivity needs the common and doc repositories, so it is wired only after both
      // providers exist. Passing providers rather than values leaves creation to the moment a
      // value is asked for.
      this.mainActivityMembersInjector =
          MainActivity_MembersInjector.create(
              provideCommonRepositoryProvider, provideDocRepositoryProvider);

      // Inquire chain, following the same client to service to repository pattern as the two
      // chains above.
      this.provideInquireServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideInquireServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideInquireRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideInquireRepositoryFactory.create(
                  controllerModule, provideInquireServiceProvider));

      // Both quick inquiry screens read the same memoized inquire repository.
      this.quickInquiryListActivityMembersInjector =
          QuickInquiryListActivity_MembersInjector.create(provideInquireRepositoryProvider);

      this.quickInquiryDetailActivityMembersInjector =
          QuickInquiryDetailActivity_MembersInjector.create(provideInquireRepositoryProvider);

      // DepartmentChooseActivity and SearchHospitalActivity depend on CommonRepository alone.
      this.departmentChooseActivityMembersInjector =
          DepartmentChooseActivity_MembersInjector.create(provideCommonRepositoryProvider);

      this.searchHospitalActivityMembersInjector =
          SearchHospitalActivity_MembersInjector.create(provideCommonRepositoryProvider);

      // Certify chain; it must precede the certify screen injectors below, which read
      // provideCertifyRepositoryProvider.
      this.provideCertifyServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCertifyServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideCertifyRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideCertifyRepositoryFactory.create(
                  controllerModule, provideCertifyServiceProvider));

      // Argument order follows each injector's create parameters: CertifyStep1 takes the certify
      // provider first, while CertifyStep2 and CertifyOnline take the common one first. The two
      // provider types differ, so a swapped pair fails to compile instead of miswiring.
      this.certifyStep1MembersInjector =
          CertifyStep1_MembersInjector.create(
              provideCertifyRepositoryProvider, provideCommonRepositoryProvider);

      this.certifyStep2MembersInjector =
          CertifyStep2_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      // CertifyAdept and CertifyLicense need only the certify repository.
      this.certifyAdeptMembersInjector =
          CertifyAdept_MembersInjector.create(provideCertifyRepositoryProvider);

      this.certifyLicenseMembersInjector =
          CertifyLicense_MembersInjector.create(provideCertifyRepositoryProvider);

      this.certifyOnlineMembersInjector =
          CertifyOnline_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      // The success pop-up is given the doc repository rather than the certify one.
      this.certifySuccessPopActivityMembersInjector =
          CertifySuccessPopActivity_MembersInjector.create(provideDocRepositoryProvider);

      this.certifyFailedRepostActivityMembersInjector =
          CertifyFailedRepostActivity_MembersInjector.create(provideCertifyRepositoryProvider);

      // Rx chain, placed before the first injector that reads its repository.
      this.provideRxServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideRxServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideRxRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideRxRepositoryFactory.create(
                  controllerModule, provideRxServiceProvider));

      this.prescriptionEditActivityMembersInjector =
          PrescriptionEditActivity_MembersInjector.create(provideRxRepositoryProvider);

      // OpenRp chain, again built on the shared client provider.
      this.provideOpenRpServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideOpenRpServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideOpenRpRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideOpenRpRepositoryFactory.create(
                  controllerModule, provideOpenRpServiceProvider));

      // RpDetailActivity combines the OpenRp and Rx repositories, so it must come after both
      // chains.
      this.rpDetailActivityMembersInjector =
          RpDetailActivity_MembersInjector.create(
              provideOpenRpRepositoryProvider, provideRxRepositoryProvider);

      this.searchRpActivityMembersInjector =
          SearchRpActivity_MembersInjector.create(provideOpenRpRepositoryProvider);

      this.searchRxActivityMembersInjector =
          SearchRxActivity_MembersInjector.create(provideRxRepositoryProvider);

      // GoodAtEditActivity and SetInquriyPriceActivity read only the doc repository.
      this.goodAtEditActivityMembersInjector =
          GoodAtEditActivity_MembersInjector.create(provideDocRepositoryProvider);

      this.setInquriyPriceActivityMembersInjector =
          SetInquriyPriceActivity_MembersInjector.create(provideDocRepositoryProvider);

      // MyIncomeActivity is given the certify repository, while the income fragments further down
      // are given the doc repository.
      this.myIncomeActivityMembersInjector =
          MyIncomeActivity_MembersInjector.create(provideCertifyRepositoryProvider);

      // These injectors receive the CommonService provider itself next to the repository; since it
      // is memoized, the service they get is the same instance CommonRepository draws from.
      this.myQrcodeActivityMembersInjector =
          MyQrcodeActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.newDocInfoActivityMembersInjector =
          NewDocInfoActivity_MembersInjector.create(
              provideCommonRepositoryProvider, provideDocRepositoryProvider);

      this.avatarEditActivityMembersInjector =
          AvatarEditActivity_MembersInjector.create(
              provideCommonRepositoryProvider, provideDocRepositoryProvider);

      this.baseQrcodeActivityMembersInjector =
          BaseQrcodeActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.patientReinquiryActivityMembersInjector =
          PatientReinquiryActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      this.aboutActivityMembersInjector =
          AboutActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      // Base inquire activity injector, given only the inquire repository.
      this.baseActivityHandleWithReasonMembersInjector =
          BaseActivityHandleWithReason_MembersInjector.create(provideInquireRepositoryProvider);

      this.webViewActivityMembersInjector =
          WebViewActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);

      // PortalActivity and AdActivity need only the common repository.
      this.portalActivityMembersInjector =
          PortalActivity_MembersInjector.create(provideCommonRepositoryProvider);

      this.adActivityMembersInjector =
          AdActivity_MembersInjector.create(provideCommonRepositoryProvider);

      // All five certify panels take the same common and certify provider pair, in that order.
      this.certifyStep1PanelMembersInjector =
          CertifyStep1Panel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyStep2PanelMembersInjector =
          CertifyStep2Panel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyLicensePanelMembersInjector =
          CertifyLicensePanel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyOnlinePanelMembersInjector =
          CertifyOnlinePanel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      this.certifyAdeptPanelMembersInjector =
          CertifyAdeptPanel_MembersInjector.create(
              provideCommonRepositoryProvider, provideCertifyRepositoryProvider);

      // EditDoctorInfoItemPanel adds the doc repository, making it the one panel with three
      // dependencies.
      this.editDoctorInfoItemPanelMembersInjector =
          EditDoctorInfoItemPanel_MembersInjector.create(
              provideCommonRepositoryProvider,
              provideCertifyRepositoryProvider,
              provideDocRepositoryProvider);

      // InquiryOrderRequest is injected like a screen and so shares the inquire repository with
      // the chat fragments.
      this.inquiryOrderRequestMembersInjector =
          InquiryOrderRequest_MembersInjector.create(provideInquireRepositoryProvider);

      this.welfareSendingActivityMembersInjector =
          WelfareSendingActivity_MembersInjector.create(provideInquireRepositoryProvider);

      // Message chain is built late, just before HomeFragment, the first injector that needs it;
      // it still reuses the one client provider.
      this.provideMessageServiceProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideMessageServiceFactory.create(
                  controllerModule, provideOkHttpClientProvider));

      this.provideMessageRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvideMessageRepositoryFactory.create(
                  controllerModule, provideMessageServiceProvider));

      // PeopleService is created from the module alone, so the OkHttpClient is not part of this
      // chain.
      this.providePeopleServiceProvider =
          DoubleCheck.provider(ControllerModule_ProvidePeopleServiceFactory.create(controllerModule));

      this.providePeopleRepositoryProvider =
          DoubleCheck.provider(
              ControllerModule_ProvidePeopleRepositoryFactory.create(
                  controllerModule, providePeopleServiceProvider));

      // Needs five repository providers and so has to stay below all five of their assignments,
      // including the message and people chains just above.
      this.homeFragmentMembersInjector =
          HomeFragment_MembersInjector.create(
              provideCommonRepositoryProvider,
              provideCertifyRepositoryProvider,
              provideDocRepositoryProvider,
              provideMessageRepositoryProvider,
              providePeopleRepositoryProvider);

      // MineFragment takes the doc provider first and the certify one second.
      this.mineFragmentMembersInjector =
          MineFragment_MembersInjector.create(
              provideDocRepositoryProvider, provideCertifyRepositoryProvider);

      this.singlePrescriptionListFragmentMembersInjector =
          SinglePrescriptionListFragment_MembersInjector.create(provideRxRepositoryProvider);

      // Both income fragments take only the doc repository.
      this.myIncomeInterFragmentMembersInjector =
          MyIncomeInterFragment_MembersInjector.create(provideDocRepositoryProvider);

      this.myIncomeDetailInterFragmentMembersInjector =
          MyIncomeDetailInterFragment_MembersInjector.create(provideDocRepositoryProvider);

      // The three inquiry-state fragments and their base list fragment all receive the inquire and
      // certify repositories, in that order.
      this.fragmentWaitingInquireMembersInjector =
          FragmentWaitingInquire_MembersInjector.create(
              provideInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.fragmentInquiringMembersInjector =
          FragmentInquiring_MembersInjector.create(
              provideInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.fragmentCompleteInquireMembersInjector =
          FragmentCompleteInquire_MembersInjector.create(
              provideInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.baseInquireListFragmentMembersInjector =
          BaseInquireListFragment_MembersInjector.create(
              provideInquireRepositoryProvider, provideCertifyRepositoryProvider);

      this.fragmentInquiryHistoryDetailMembersInjector =
          FragmentInquiryHistoryDetail_MembersInjector.create(
              provideInquireRepositoryProvider, provideCertifyRepositoryProvider);

      // FragmentInquirePages gets only the certify repository, not the inquire one.
      this.fragmentInquirePagesMembersInjector =
          FragmentInquirePages_MembersInjector.create(provideCertifyRepositoryProvider);

      this.chattingPanelQuickReplyFragmentMembersInjector =
          ChattingPanelQuickReplyFragment_MembersInjector.create(provideInquireRepositoryProvider);

      // The chat dialogue adds the doc repository to the inquire one; the quick reply panel and
      // cure record fragments take the inquire repository alone.
      this.chattingDialogueFragmentMembersInjector =
          ChattingDialogueFragment_MembersInjector.create(
              provideInquireRepositoryProvider, provideDocRepositoryProvider);

      this.chattingCureRecordFragmentMembersInjector =
          ChattingCureRecordFragment_MembersInjector.create(provideInquireRepositoryProvider);

      this.departmentChooseFragmentMembersInjector =
          DepartmentChooseFragment_MembersInjector.create(provideCommonRepositoryProvider);

      // EditCommonUseActivity, ResponseSpeechActivity and ManageReplyGroupsActivity take only the
      // inquire repository.
      this.editCommonUseActivityMembersInjector =
          EditCommonUseActivity_MembersInjector.create(provideInquireRepositoryProvider);

      this.responseSpeechActivityMembersInjector =
          ResponseSpeechActivity_MembersInjector.create(provideInquireRepositoryProvider);

      this.manageReplyGroupsActivityMembersInjector =
          ManageReplyGroupsActivity_MembersInjector.create(provideInquireRepositoryProvider);

      // InquiryDataManager shares the inquire repository instance used by the chat and inquiry
      // screens of the same controller component.
      this.inquiryDataManagerMembersInjector =
          InquiryDataManager_MembersInjector.create(provideInquireRepositoryProvider);

      this.uploadPictureProxyActivityMembersInjector =
          UploadPictureProxyActivity_MembersInjector.create(provideCommonRepositoryProvider);

      // Message center, message list and the notification proxy share the memoized message
      // repository.
      this.messageCenterActivityMembersInjector =
          MessageCenterActivity_MembersInjector.create(provideMessageRepositoryProvider);

      this.messageListActivityMembersInjector =
          MessageListActivity_MembersInjector.create(provideMessageRepositoryProvider);

      this.notifyProxyActivityMembersInjector =
          NotifyProxyActivity_MembersInjector.create(provideMessageRepositoryProvider);

      // Argument order here is certify then common, matching this injector's create parameters.
      this.editDoctorInfoItemActivityMembersInjector =
          EditDoctorInfoItemActivity_MembersInjector.create(
              provideCertifyRepositoryProvider, provideCommonRepositoryProvider);

      // Last assignment; after it every field the inject overloads read is non-null.
      this.managePatientActivityMembersInjector =
          ManagePatientActivity_MembersInjector.create(
              provideCommonServiceProvider, provideCommonRepositoryProvider);
    }

    /**
     * Every inject overload hands its target to the injector field built in initialize(); no
     * object is created here unless that injector asks its providers for values.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      mainActivityMembersInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(QuickInquiryListActivity activity) {
      quickInquiryListActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(QuickInquiryDetailActivity activity) {
      quickInquiryDetailActivityMembersInjector.injectMembers(activity);
    }

    /**
     * BaseWhiteToolbarActivity has no members to inject, so the library's no-op injector is used,
     * which returns without touching the target.
     */
    @Override
    public void inject(BaseWhiteToolbarActivity activity) {
      MembersInjectors.<BaseWhiteToolbarActivity>noOp().injectMembers(activity);
    }

    /**
     * Same no-op handling for BaseToolbarActivity.
     */
    @Override
    public void inject(BaseToolbarActivity activity) {
      MembersInjectors.<BaseToolbarActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(DepartmentChooseActivity activity) {
      departmentChooseActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchHospitalActivity activity) {
      searchHospitalActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Each certify screen gets the provider pair or single provider chosen for it in initialize().
     */
    @Override
    public void inject(CertifyStep1 activity) {
      certifyStep1MembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyStep2 activity) {
      certifyStep2MembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyAdept activity) {
      certifyAdeptMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyLicense activity) {
      certifyLicenseMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyOnline activity) {
      certifyOnlineMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifySuccessPopActivity activity) {
      certifySuccessPopActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CertifyFailedRepostActivity activity) {
      certifyFailedRepostActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PrescriptionEditActivity activity) {
      prescriptionEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(RpDetailActivity activity) {
      rpDetailActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchRpActivity activity) {
      searchRpActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchRxActivity activity) {
      searchRxActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(GoodAtEditActivity activity) {
      goodAtEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(SetInquriyPriceActivity activity) {
      setInquriyPriceActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(MyIncomeActivity activity) {
      myIncomeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(MyQrcodeActivity activity) {
      myQrcodeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(NewDocInfoActivity activity) {
      newDocInfoActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(AvatarEditActivity activity) {
      avatarEditActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseQrcodeActivity activity) {
      baseQrcodeActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PatientReinquiryActivity activity) {
      patientReinquiryActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(AboutActivity activity) {
      aboutActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseActivityHandleWithReason activity) {
      baseActivityHandleWithReasonMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(WebViewActivity activity) {
      webViewActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(PortalActivity activity) {
      portalActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(AdActivity activity) {
      adActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Panels are injected the same way as screens, each through its own stored injector.
     */
    @Override
    public void inject(CertifyStep1Panel certifyStep1Panel) {
      certifyStep1PanelMembersInjector.injectMembers(certifyStep1Panel);
    }

    @Override
    public void inject(CertifyStep2Panel certifyStep2Panel) {
      certifyStep2PanelMembersInjector.injectMembers(certifyStep2Panel);
    }

    @Override
    public void inject(CertifyLicensePanel certifyLicensePanel) {
      certifyLicensePanelMembersInjector.injectMembers(certifyLicensePanel);
    }

    @Override
    public void inject(CertifyOnlinePanel certifyOnlinePanel) {
      certifyOnlinePanelMembersInjector.injectMembers(certifyOnlinePanel);
    }

    @Override
    public void inject(CertifyAdeptPanel certifyOnlinePanel) {
      certifyAdeptPanelMembersInjector.injectMembers(certifyOnlinePanel);
    }

    @Override
    public void inject(EditDoctorInfoItemPanel editDoctorInfoItemPanel) {
      editDoctorInfoItemPanelMembersInjector.injectMembers(editDoctorInfoItemPanel);
    }

    /**
     * A request object passes through the same path as the screens and receives the inquire
     * repository.
     */
    @Override
    public void inject(InquiryOrderRequest request) {
      inquiryOrderRequestMembersInjector.injectMembers(request);
    }

    @Override
    public void inject(WelfareSendingActivity activity) {
      welfareSendingActivityMembersInjector.injectMembers(activity);
    }

    /**
     * HomeFragment receives all five repositories from one call.
     */
    @Override
    public void inject(HomeFragment fragment) {
      homeFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MineFragment fragment) {
      mineFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * RecentConversationListFragment also has nothing to inject; the no-op injector leaves the
     * fragment unchanged.
     */
    @Override
    public void inject(RecentConversationListFragment fragment) {
      MembersInjectors.<RecentConversationListFragment>noOp().injectMembers(fragment);
    }

    @Override
    public void inject(SinglePrescriptionListFragment fragment) {
      singlePrescriptionListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MyIncomeInterFragment fragment) {
      myIncomeInterFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MyIncomeDetailInterFragment fragment) {
      myIncomeDetailInterFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentWaitingInquire fragment) {
      fragmentWaitingInquireMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentInquiring fragment) {
      fragmentInquiringMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentCompleteInquire fragment) {
      fragmentCompleteInquireMembersInjector.injectMembers(fragment);
    }

    /**
     * Java picks the overload from the static type at the call site, so a subclass reference typed
     * as BaseInquireListFragment is routed here and receives this base-class injector's members.
     */
    @Override
    public void inject(BaseInquireListFragment fragment) {
      baseInquireListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentInquiryHistoryDetail fragment) {
      fragmentInquiryHistoryDetailMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FragmentInquirePages fragment) {
      fragmentInquirePagesMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChattingPanelQuickReplyFragment fragment) {
      chattingPanelQuickReplyFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChattingDialogueFragment fragment) {
      chattingDialogueFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChattingCureRecordFragment fragment) {
      chattingCureRecordFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(DepartmentChooseFragment fragment) {
      departmentChooseFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(EditCommonUseActivity activity) {
      editCommonUseActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ResponseSpeechActivity activity) {
      responseSpeechActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ManageReplyGroupsActivity activity) {
      manageReplyGroupsActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Data-layer object injected through the same path as the screens.
     */
    @Override
    public void inject(InquiryDataManager dataManager) {
      inquiryDataManagerMembersInjector.injectMembers(dataManager);
    }

    @Override
    public void inject(UploadPictureProxyActivity activity) {
      uploadPictureProxyActivityMembersInjector.injectMembers(activity);
    }

    /**
     * The message center, message list and notification proxy inject calls all resolve to the same
     * memoized message repository.
     */
    @Override
    public void inject(MessageCenterActivity messageCenterActivity) {
      messageCenterActivityMembersInjector.injectMembers(messageCenterActivity);
    }

    @Override
    public void inject(MessageListActivity messageListActivity) {
      messageListActivityMembersInjector.injectMembers(messageListActivity);
    }

    @Override
    public void inject(NotifyProxyActivity activity) {
      notifyProxyActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(EditDoctorInfoItemActivity activity) {
      editDoctorInfoItemActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Last overload; ManagePatientActivity receives the CommonService provider alongside the
     * CommonRepository provider.
     */
    @Override
    public void inject(ManagePatientActivity activity) {
      managePatientActivityMembersInjector.injectMembers(activity);
    }
  }
}

/*
 * Shows and runs the chat for one inquiry between the doctor and a patient. It reads an
 * InquiryDetailEntity from its arguments, loads stored history across the patient's session ids,
 * sends text, image and voice messages, and reacts to live IM events. onCreate must run before
 * onViewCreated, because it sets the peer id mTo, the app key mApp, the IM client and the
 * main-thread handler that the views and loaders use. History loads, live messages and recovered
 * lost messages all feed one UIUtilMessageList. Server refreshes through updateDiagState replace
 * inquiryDetail and redraw the status views, bottom buttons and welfare hints through updateViews.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.Bean.DoctorReplyBean;
import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrorCode;
import com.jd.dh.app.api.Bean.FollowupWhiteListResponse;
import com.jd.dh.app.api.Bean.HistorySidsEntity;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.ChattingDataManager;
import com.jd.dh.app.data.IMCoreClient;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.data.cache.RxDraftCache;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseFragment;
import com.jd.dh.app.ui.delegate.ChatMessageDelegate;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.dh.app.ui.inquiry.cache.ChattingCacheUtil;
import com.jd.dh.app.ui.inquiry.view.UIUtilMessageList;
import com.jd.dh.app.utils.EncryptUtils;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.ClearPatientUnreadEvent;
import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.dh.app.widgets.JDSendWelfareNoteView;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.dh.app.widgets.dialog.JDSelectDialog;
import com.jd.dh.app.widgets.paged_grid.GridItemClickListener;
import com.jd.dh.app.widgets.paged_grid.PagedGridItem;
import com.jd.rm.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.http.CallBackByPin;
import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.inquire.ui.ChatList.UIUtilAudioRecord;
import jd.cdyjy.inquire.ui.CustomDialog;
import jd.cdyjy.inquire.ui.UIHelper;
import jd.cdyjy.inquire.ui.widget.ChattingBottomPanel;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.PermissionUtils;
import jd.cdyjy.inquire.util.TimLineCameraCacheFileUtil;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.http.HttpType;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 聊天详情的Fragment
 */
public class ChattingDialogueFragment extends BaseFragment {

    /**
     * Request code passed to Navigater.finishInquire; onActivityResult treats a result code of 1
     * for it, not RESULT_OK, as a finished inquiry and marks the state locally.
     */
    public static final int REQUEST_CODE_INQUIRE_COMPLETE = 1;
    /**
     * Request code for WelfareSendingActivity; a RESULT_OK result makes updateDiagState fetch
     * fresh details, including the remaining free follow-up count.
     */
    public static final int REQUEST_CODE_SEND_WELFARE = 2;

    // 问诊详情
    InquiryDetailEntity inquiryDetail;


    /**
     * Both repositories are filled by the controller component injection at the start of onCreate
     * and are null before it, so no code may use them earlier.
     */
    @Inject
    DocRepository docRepository;
    @Inject
    InquireRepository inquireRepository;

    @BindView(R.id.leftTimeNotice)
    TextView diagStateIndicatorView;

    @BindView(R.id.dialogue_operation_bar)
    View bottomOperationBar;
    @BindView(R.id.tv_finish_diag)
    TextView finishDiagView;
    @BindView(R.id.tv_call_back)
    TextView diagCallBackView;
    @BindView(R.id.tv_open_prescription)
    TextView openPrescriptionView;

    @BindView(R.id.tv_remain_welfare_times)
    TextView remainWelfareTimesView;
    @BindView(R.id.jdwn_welfare_send_note)
    JDSendWelfareNoteView sendWelfareNoteView;

    @BindView(R.id.jdlt_top_tip)
    JDLiteTipsView topTipsView;

    // 覆盖层
    @BindView(R.id.free_reply_count_out_tip_layout)
    LinearLayout delpCover;

    // 输入框
    @BindView(R.id.editTextMiddle)
    EditText inputTextBox;
    @BindView(R.id.iv_mask_image)
    ImageView maskImageView;

    // 底部输入栏控件
    @BindView(R.id.activity_chatting_bottom_panel)
	ChattingBottomPanel bottomExtensionPanelView;

    /**
     * The message list and the recorder are created in initViews, so they exist only after
     * onViewCreated; onResume and onPause call the recorder and rely on that order.
     */
    private UIUtilMessageList uiUtilMessageList;
    private UIUtilAudioRecord uiUtilAudioRecord;
    /**
     * One loading-dialog slot is shared by the transfer, markReply and getReply requests. Each
     * overwrites it when subscribed and closes whatever it then holds when it finishes, so
     * overlapping requests share the same slot.
     */
    private Dialog dialog;
    /**
     * Built on the first reply prompt and reused for later ones; showReplyDialog only swaps its
     * items and cancel flags after that.
     */
    private JDSelectDialog selectDialog;
    /**
     * Kept so the transfer request's doOnSubscribe can dismiss the department picker once the
     * request starts.
     */
    private DiagTransferDialog transferDialog;

    // Fragment是否已销毁
    private boolean isDestroyed = false;
    // 免费追问剩余次数
    private int remainFreeWelfareTimes = 0;
    // 标记是否应用位于后台运行
    private boolean inBackgroundRunning = false;
    // 标记是否在转诊中，若正在转诊，则不允许再次进行转诊操作
    private boolean isTransferring = false;

    // 聊天消息排序比较器
    public ChatMsgComparator mChatMsgComparator = new ChatMsgComparator();
    // 会话id列表
    private List<String> sidList = new ArrayList<>();
    /**
     * Positions in sidList of the oldest and newest session loaded so far. Both start at the
     * current sid; a pull to the top moves currTopSidIndex down toward 0, and a load-more moves
     * currBottomSidIndex up toward the last index. A value of -1 means the list has not arrived or
     * failed to load.
     */
    private int currTopSidIndex = -1;
    private int currBottomSidIndex = -1;
    /**
     * Created in onViewCreated from inquiryDetail; history loads that start without a top message
     * ask it for lost messages, which come back through findLostChatMessageListener.
     */
    private ChatMessageDelegate chatMessageDelegate;

    // 底部功能抽屉网格项
    private List<PagedGridItem> drawerItems;

    /**
     * Subscribes chatEventListener to live events for inquiryDetail.sid in onCreate and is
     * destroyed in onDestroy.
     */
    private IMCoreClient imCoreClient;
    /**
     * Chat peer id: the Base64-decoded patient pin. It is also the uid under which initData
     * registers the patient's contact info, so the two must stay in the same form.
     */
    private String mTo;
    private String mApp;
    /**
     * Main-looper handler used only through post(Runnable), to move callback work onto the UI
     * thread.
     */
    private ChatMessageEventHandler chatMessageEventHandler;

    /**
     * openCamera sets this to the new camera file and cameraChatting reads it after the result;
     * onSendImageMessage also overwrites it with the path of each image it sends.
     */
    private String photoPath;

    /**
     * The entity goes into the arguments Bundle under "inquiry_detail", which is the key onCreate
     * reads back, so it survives fragment re-creation.
     */
    public static ChattingDialogueFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("inquiry_detail", inquiryDetail);
		ChattingDialogueFragment fragment = new ChattingDialogueFragment();
		fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because the session-id query a few lines down uses
        // inquireRepository.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, or with a null entity, inquiryDetail stays null and none of the
            // IM setup below runs.
            inquiryDetail = (InquiryDetailEntity) bundle.getSerializable("inquiry_detail");
        }
        if (inquiryDetail != null) {
            mApp = inquiryDetail.patient.app;
            // The pin arrives Base64-encoded; the decoded form is what the message senders and
            // read-state calls take as the peer.
            mTo = EncryptUtils.getBase64Decode(inquiryDetail.patient.pin);
            imCoreClient = new IMCoreClient(getContext());
            // chatEventListener is a field initializer, so it is already built here even though it
            // is declared at the end of the class.
            imCoreClient.registerChatMessageEvent(inquiryDetail.sid, chatEventListener);
            chatMessageEventHandler = new ChatMessageEventHandler(this);
            remainFreeWelfareTimes = inquiryDetail.restRightsNum;

            // 初始化sid列表
            inquireRepository.queryHistorySids(inquiryDetail.patient.id,
                    inquiryDetail.patient.pin)
                    .subscribe(new Action1<HistorySidsEntity>() {
                        @Override
                        public void call(HistorySidsEntity historySidsEntity) {
                            // The session list arrives asynchronously. Until one of these
                            // callbacks runs, sidList is empty and both indices stay -1.
                            sidList = historySidsEntity.sids;
                            // indexOf gives -1 when the current sid is not in the list. Then a
                            // load-more can still step from -1 to index 0, while a pull to the top
                            // stops at once because -1 is not above 0.
                            currTopSidIndex = sidList.indexOf(inquiryDetail.sid);
                            currBottomSidIndex = currTopSidIndex;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the list is emptied and both indices reset, so later
                            // empty history loads end with the "no more data" toast instead of
                            // walking to other sessions.
                            sidList = new ArrayList<>();
                            currBottomSidIndex = currTopSidIndex = -1;
                            ToastUtils.show(getActivity(), "sid列表获取失败");
                        }
                    });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatting_dialogue_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initViews and the drawer setup touch them.
        ButterKnife.bind(this, view);
        // The delegate is created before initData, because the first history load calls
        // checkLostChatMessage on it when it completes.
        chatMessageDelegate = new ChatMessageDelegate(inquiryDetail);
        chatMessageDelegate.setOnFindLostChatMessageListener(findLostChatMessageListener);
        initData();
        initViews(view);
        // The drawer list must exist before manageDepartmentIdsToSupportFollowup runs, since its
        // callback appends to drawerItems rather than creating a new list.
        setupFunctionDrawerItems();
        manageDepartmentIdsToSupportFollowup();
        bottomExtensionPanelView.setParentFramgent(this);
    }

    private void manageDepartmentIdsToSupportFollowup() {
        if (Contants.docInfo != null) {
            // 检查是否需要显示随访计划卡片等
            final long deptId1 = Contants.docInfo.firstDepartmentId;
            final long deptId2 = Contants.docInfo.secondDepartmentId;
            // The follow-up check runs only when the doctor info is loaded and both department ids
            // are positive; otherwise the drawer keeps its base items.
            if (deptId1 > 0 && deptId2 > 0) {
                docRepository.checkDocDeptSupportsFollowup(deptId1, deptId2)
                        .subscribe(new DefaultErrorHandlerSubscriber<FollowupWhiteListResponse>() {
                            @Override
                            public void onNext(FollowupWhiteListResponse result) {
                                if (result != null) {
                                    boolean drawerBtnListChanged = false;
                                    // otherResult adds three web-page items (follow-up plan,
                                    // inquiry table and scale), each opened with this patient's id
                                    // and closing the drawer after navigating.
                                    if (result.otherResult) {
                                        // 添加随访、问诊以及量表
                                        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_followup_plan,
                                                "随访计划",
                                                new GridItemClickListener() {
                                                    @Override
                                                    public void onGridItemClick() {
                                                        Navigater.goToWebViewActivityWithFixedTitle(getActivity(),
                                                                "https://app.clinic.example/app/follow_up_list?patientId=" + inquiryDetail.patient.id,
                                                                "随访计划");
                                                        bottomExtensionPanelView.closeFunctionDrawer();
                                                    }
                                                }));

                                        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_inquire_table,
                                                "问诊表",
                                                new GridItemClickListener() {
                                                    @Override
                                                    public void onGridItemClick() {
                                                        Navigater.goToWebViewActivityWithFixedTitle(getActivity(),
                                                                "https://app.clinic.example/app/interrogationTableAndScale?pageType=interrogationPage&single=true&patientId=" + inquiryDetail.patient.id,
                                                                "问诊表");
                                                        bottomExtensionPanelView.closeFunctionDrawer();
                                                    }
                                                }));

                                        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_scale_table,
                                                "量表",
                                                new GridItemClickListener() {
                                                    @Override
                                                    public void onGridItemClick() {
                                                        Navigater.goToWebViewActivityWithFixedTitle(getActivity(),
                                                                "https://app.clinic.example/app/interrogationTableAndScale?pageType=scalePage&single=true&patientId=" + inquiryDetail.patient.id,
                                                                "量表");
                                                        bottomExtensionPanelView.closeFunctionDrawer();
                                                    }
                                                }));

                                        drawerBtnListChanged = true;
                                    }

                                    // patientArticleResult adds the patient-education item, whose
                                    // page takes both department ids and the patient id captured
                                    // in the final locals.
                                    if (result.patientArticleResult) {
                                        // 添加患教资料
                                        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_patient_teach,
                                                "患教资料",
                                                new GridItemClickListener() {
                                                    @Override
                                                    public void onGridItemClick() {
                                                        Navigater.goToWebViewActivityWithFixedTitle(getActivity(),
                                                                "https://app.clinic.example/app/articlepage?firstDepartmentId=" + deptId1 + "&secondDepartmentId=" + deptId2
                                                                        + "&patientId=" + inquiryDetail.patient.id,
                                                                "文章列表");
                                                        bottomExtensionPanelView.closeFunctionDrawer();
                                                    }
                                                }));

                                        drawerBtnListChanged = true;
                                    }

                                    // The panel is told only when something was appended; with
                                    // both flags false it keeps the list it already has.
                                    if (drawerBtnListChanged) {
                                        bottomExtensionPanelView.notifyNewDrawerItems(drawerItems);
                                    }
                                }
                            }

                            // Errors are left to DefaultErrorHandlerSubscriber; the drawer then
                            // keeps only its base items.
                            @Override
                            public void onErrorCompleted() {

                            }
                        });
            }
        }
    }


    private void setupFunctionDrawerItems() {
        // Items are appended in this order: image, camera, quick reply, then transfer when
        // allowed. The follow-up check may append more to the same list later.
        drawerItems = new LinkedList<>();

        // 添加图片
        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_select_photos,
                "图片",
                new GridItemClickListener() {
                    @Override
                    public void onGridItemClick() {
                        ImageSelectUtils imageSelectUtils = new ImageSelectUtils(getActivity());
                        // The gallery result comes back to onActivityResult with request code 1013
                        // and is handled by onImageSelect.
                        imageSelectUtils.showGalleryActivity(ChattingDialogueFragment.this, true, 1013);
                        bottomExtensionPanelView.closeFunctionDrawer();
                    }
                }));

        // 添加拍照
        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_photograph,
                "拍照",
                new GridItemClickListener() {
                    @Override
                    public void onGridItemClick() {
                        // openCamera runs only when both camera and storage permissions are
                        // granted; any denial shows a toast instead.
                        PermissionUtils.requestPermissionsWithoutAlert(getActivity(),
                                new PermissionUtils.RequestPermissionsCallback() {
                                    @Override
                                    public void onAllPermissionsGranted() {
                                        openCamera();
                                    }

                                    @Override
                                    public void onSomePermissionDenied() {
                                        ToastUtils.makeToast(getActivity(), "您没有允许相机权限，不能拍照");
                                    }
                                },
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The drawer closes straight after the permission request is issued,
                        // without waiting for the user's answer.
                        bottomExtensionPanelView.closeFunctionDrawer();
                    }
                }));

        // 添加快速回复
        drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_quick_reply,
                "快捷回复",
                new GridItemClickListener() {
                    @Override
                    public void onGridItemClick() {
                        // Unlike the other items, quick reply leaves the drawer to the panel and
                        // does not close it here.
                        bottomExtensionPanelView.onQuickReplyClicked();
                    }
                }));
        // 增加转诊
        if (inquiryDetail.interrogationReferral != 0) {
            drawerItems.add(new PagedGridItem(R.drawable.chatting_input_function_diag_transfer,
                    "转诊",
                    new GridItemClickListener() {
                        @Override
                        public void onGridItemClick() {
                            if (inquiryDetail.interrogationReferral != 2) {
                                new JDAlertDialog.Builder(getActivity())
                                        .setMessage("当前用户不满足转诊条件，无法转诊")
                                        .setPositiveButton("我知道了", null)
                                        .create().show();
                            } else {
                                // The picker starts from the doctor's own first and second
                                // department ids, read from Contants.docInfo.
                                transferDialog = new DiagTransferDialog.Builder(getChildFragmentManager())
                                        .setDefaultDeptIds(String.valueOf(Contants.docInfo.firstDepartmentId), String.valueOf(Contants.docInfo.secondDepartmentId))
                                        .setCallback(new DiagTransferDialog.Callback() {
                                            @Override
                                            public void onDepartmentSelected(String firstDeptId, String secondDeptId) {
                                                // 转诊流程
                                                if (isTransferring) {
                                                    ToastUtils.show(getActivity(), "转诊进行中，请稍后重试");
                                                } else {
                                                    inquireRepository.transformDiag(inquiryDetail.orderId, firstDeptId, secondDeptId)
                                                            .doOnSubscribe(new Action0() {
                                                                @Override
                                                                public void call() {
                                                                    // Setting the flag, dismissing the picker and
                                                                    // opening the loading dialog all happen when the
                                                                    // request is subscribed, before any response.
                                                                    isTransferring = true;
                                                                    transferDialog.dismiss();
                                                                    dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "正在转诊...");
                                                                }
                                                            })
                                                            .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                                                                @Override
                                                                public void onNext(Boolean aBoolean) {
                                                                    // Success only closes the loading dialog and clears
                                                                    // the flag; this fragment changes nothing else on a
                                                                    // completed transfer.
                                                                    LoadingDialogUtil.close(dialog);
                                                                    isTransferring = false;
                                                                }

                                                                @Override
                                                                public void onErrorCompleted() {
                                                                    LoadingDialogUtil.close(dialog);
                                                                    isTransferring = false;
                                                                }
                                                            });
                                                }
                                            }
                                        })
                                        .create();
                                transferDialog.show();
                            }
                            bottomExtensionPanelView.closeFunctionDrawer();
                        }
                    }));
        }


        // 设置可用的抽屉项列表
        this.bottomExtensionPanelView.setDrawerItems(drawerItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code; codes without a case are ignored.
        switch (requestCode) {
            case REQUEST_CODE_INQUIRE_COMPLETE:
                if (resultCode == 1) {
                    finishInquirySuccess();
                }
                break;
            case REQUEST_CODE_SEND_WELFARE:
                if (resultCode == Activity.RESULT_OK) {
                    // 赠送福利成功..
                    updateDiagState();
                }
                break;
            // On a RESULT_OK result for code 3 the saved prescription draft for this patient is
            // cleared before the state is refreshed.
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    //开处方成功后，清除处方草稿缓存
                    RxDraftCache rxDraftCache = new RxDraftCache(getActivity());
                    rxDraftCache.cleanRxDraft(inquiryDetail.patient.id);
                    updateDiagState();
                }
                break;
            // Codes 1013 (gallery) and 1015 (preview after a camera shot) share one path; the
            // result code is not checked, only that data is present.
            case 1013:
            case 1015:
                if (data != null) {
                    onImageSelect(data);
                }
                break;
            // Only a taken photo goes on: cameraChatting continues if the file at photoPath exists.
            case 1014:
                if (resultCode == Activity.RESULT_OK) {
                    cameraChatting();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the background flag here lets live messages send read notices again, and the
        // current session is marked read as the screen becomes visible.
        inBackgroundRunning = false;
        ChattingDataManager.setMessageReadState(mTo, mApp, inquiryDetail.sid);
    }

    @Override
    public void onResume() {
        // The recorder's sensor listener is registered only while the fragment is resumed and
        // released in onPause.
        uiUtilAudioRecord.registerSensorEvent();
        super.onResume();
    }

    @Override
    public void onPause() {
        uiUtilAudioRecord.unregisterSensorEvent();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // While this flag is set, onReceiveChatMessage skips read notices and reply prompts; the
        // event lets other screens clear this session's unread count.
        inBackgroundRunning = true;
        EventBus.getDefault().post(new ClearPatientUnreadEvent(inquiryDetail.sid));
    }

    @Override
    public void onDestroy() {
        // The flag is set first so history results arriving after this point return early in
        // onNext instead of touching the list.
        isDestroyed = true;
        super.onDestroy();
        imCoreClient.destroy();
    }

    public void requestCheckAudioAuth() {
        // Runtime permissions exist only from API 23; below it recording is allowed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkRecordAudioPermission(getActivity(),
                    new PermissionUtils.PermissionCheckResult() {
                        @Override
                        public void hasPermission() {
                            // The storage check runs only after audio is granted, and the panel is
                            // told to proceed only when both pass; cancelling either shows the
                            // same toast.
                            PermissionUtils.checkSDCardPermission(getActivity(), new PermissionUtils.PermissionCheckResult() {
                                @Override
                                public void hasPermission() {
                                    bottomExtensionPanelView.onAudioPermissionSuccess();
                                }

                                @Override
                                public void permissionCancel() {
                                    ToastUtils.show(getContext(), getString(R.string.ddtl_permission_cancle));
                                }
                            });
                        }

                        @Override
                        public void permissionCancel() {
                            ToastUtils.show(getContext(), getString(R.string.ddtl_permission_cancle));
                        }
                    });
        } else {
            bottomExtensionPanelView.onAudioPermissionSuccess();
        }
    }

    private void initViews(@NonNull View rootView) {
        // 初始化消息列表
        uiUtilMessageList = new UIUtilMessageList(getActivity(), new PullToTopLoadListView.ChattingListCallback() {
            @Override
            public void onRefreshing() {
                TbChatMessages topMessage = uiUtilMessageList.getFirstMsgItem();
                loadHistoryChattingMessages(inquiryDetail.sid, topMessage, 0, false, false, false);
            }

            @Override
            public void onLoadingMore() {
                TbChatMessages bottomMessage = uiUtilMessageList.getLastItem();
                // isPull is true only when the list has a last item; with an empty list a
                // load-more is handled like a pull to the top.
                loadHistoryChattingMessages(inquiryDetail.sid, bottomMessage, 0, bottomMessage != null, false, false);
            }
        });
        uiUtilMessageList.initView2(rootView);
        uiUtilMessageList.initListViewAdapter(mTo, null, String.valueOf(inquiryDetail.diagId), inquiryDetail);
        uiUtilMessageList.setMaskImage(maskImageView);

        // 初始化语音录制处理
        uiUtilAudioRecord = new UIUtilAudioRecord(getActivity(), new UIUtilAudioRecord.SendVoiceMessageProxy() {
            @Override
            public void sendVoiceMessage(final String path, final int duration) {
                // The recorder result is posted to the main handler, so the toasts and list
                // changes run on the main looper whichever thread calls the proxy.
                chatMessageEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(path)) {
                            if (getContext() != null) {
                                ToastUtils.show(getContext(), "录制语音文件失败，请重试");
                            }
                        } else {
                            // An empty path and a non-positive duration are both rejected with a
                            // toast; only a recording with a path and a duration above zero is
                            // sent.
                            if (duration <= 0) {
                                if (getContext() != null) {
                                    ToastUtils.show(getContext(), "语音录制的事件太短了，请重新录制～");
                                }
                            } else {
                                // 发送语音消息
                                onSendVoiceMessage(path, duration);
                            }
                        }

                    }
                });
            }
        });
        uiUtilAudioRecord.initView(rootView);
        uiUtilAudioRecord.initSensorEvent(false);

        // 初始化底部输入栏
        initBottomInputPanelView();

        // 初始化赠送福利视图
        sendWelfareNoteView.setOnSendWelfareClickListener(new JDSendWelfareNoteView.OnSendWelfareActionClickListener() {
            @Override
            public void onSendWelfareActionClick(JDSendWelfareNoteView view) {
                // The note is dismissed before the welfare screen opens, whose result arrives
                // under REQUEST_CODE_SEND_WELFARE.
                view.dismiss();
                processSendWelfareAction();
            }
        });

        // 更新视图
        updateViews();

        // 显示顶部提示
        topTipsView.show(10 * 1000);
    }

    private void initData() {
        // 加载历史消息
        loadHistoryChattingMessages(inquiryDetail.sid, null, 0, false, false, true);

        // Registers both participants in the shared contact cache so the list can show names and
        // avatars; the doctor uses the raw pin, while the patient uses the decoded pin that equals
        // mTo.
        TbContactInfo doctor = new TbContactInfo();
        doctor.mShowName = inquiryDetail.doctor.name;
        doctor.uid = inquiryDetail.doctor.pin;
        doctor.avatar = CoreCommonUtils.formatImgUrl(inquiryDetail.doctor.avatar);
        AppConfig.getInst().putContactInfo(doctor);

        TbContactInfo patientInfo = new TbContactInfo();
        patientInfo.mShowName = inquiryDetail.patient.name;
        patientInfo.uid = EncryptUtils.getBase64Decode(inquiryDetail.patient.pin);
        patientInfo.avatar = CoreCommonUtils.formatImgUrl(inquiryDetail.patient.avatar);
        AppConfig.getInst().putContactInfo(patientInfo);

    }

    private void cameraChatting() {
        // Nothing happens when the camera file is missing, for example if the photo was not saved.
        final File file = new File(photoPath);
        if (file.exists()) {
            // The media-scan broadcast makes the new photo visible to the device gallery before it
            // is previewed.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(photoPath));
            intent.setData(uri);
            getContext().sendBroadcast(intent);

            ImageSelectUtils utils = new ImageSelectUtils(getActivity());
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photoPath);
            // The photo opens in the image-select screen with code 1015, so sending goes through
            // onImageSelect like a gallery pick.
            utils.showActivityImageSelect(this, paths, 1015);
        }
    }

    private void onImageSelect(@NonNull Intent data) {
        ArrayList<ImageSelectUtils.ImageInfo> imageInfos = data.getParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES);
        if (imageInfos == null || imageInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageSelectUtils.ImageInfo imageInfo = imageInfos.get(i);
            String selectPhotoPath;
            // Type 0 sends the local file; any other type sends the thumbnail path.
            if (imageInfo.getImageType() == 0) {
                selectPhotoPath = imageInfo.getLocalPath();
            } else {
                selectPhotoPath = imageInfo.getThumbnailPath();
            }
            // An unreadable entry stops the whole loop: images before it have already been sent,
            // and the ones after it are skipped.
            if (TextUtils.isEmpty(selectPhotoPath)) {
                if (getContext() != null) {
                    ToastUtils.show(getContext(), "无法读取您选择的照片，请重新选择");
                }
                return;
            }
            onSendImageMessage(imageInfo, selectPhotoPath);
        }

    }

    private void initBottomInputPanelView() {
        // Gives the panel the fragment manager that hosts this fragment, not the child manager
        // used by the transfer picker.
        bottomExtensionPanelView.setFragmentManager(getFragmentManager());
        bottomExtensionPanelView.setFunctionDrawerStateChangedListener(new ChattingBottomPanel.OnFunctionDrawerStateChangedListener() {
            @Override
            public void onFunctionDrawerStateChanged(boolean isOpen) {
            }
        });

        bottomExtensionPanelView.setOnInputModeChangeListener(new ChattingBottomPanel.OnChattingInputModeChangeListener() {
            @Override
            public void onChattingInputModeChange(int newMode) {
            }
        });
    }

    private void updateViews() {
        // Every view decision below is recomputed from inquiryDetail, so any change to it needs
        // another updateViews call to show.
        boolean isDiagFinished = InquiryConstants.isInquiryFinished(inquiryDetail.diagStu);
        // 更新问诊状态视图
        updateDiagStatusIndicatorView(inquiryDetail.diagStu, isDiagFinished);
        // 更新底部操作视图
        updateBottomOperationBar(inquiryDetail.diagStu, isDiagFinished);
        // 判断是否显示赠送福利提示条
        if (isDiagFinished && (inquiryDetail.businessType != 7)) {
            sendWelfareNoteView.show(5 * 1000);
        } else {
            sendWelfareNoteView.dismiss();
        }
        // 判断是否需要覆盖层提示
        if (inquiryDetail != null && inquiryDetail.delpStatus == 1) {
            delpCover.setVisibility(View.GONE);
            updateRemainFreeTimes(isDiagFinished);
        } else {
            delpCover.setVisibility(View.VISIBLE);
            remainWelfareTimesView.setVisibility(View.GONE);
            // 覆盖层拦截所有点击事件
            delpCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

        }

    }

    private void updateRemainFreeTimes(boolean isDiagFinished) {
        // The view shows only when the inquiry is finished and times remain, but the text is
        // rebuilt whenever times remain, so it is ready if the state later changes to finished.
        remainWelfareTimesView.setVisibility(isDiagFinished && (remainFreeWelfareTimes > 0) ? View.VISIBLE : View.GONE);
        if (remainFreeWelfareTimes > 0) {
            // Counts above 999 are capped for display; 1200 becomes "999+" and 3 stays "3".
            String s = remainFreeWelfareTimes <= 999 ? String.valueOf(remainFreeWelfareTimes) : "999+";
            SpannableStringBuilder remainTimesSpanBuilder;
            remainTimesSpanBuilder = new SpannableStringBuilder(String.format(Locale.CHINA, "患者还有 %s 次追问机会", s));
            // The prefix before the count is five characters (four characters plus a space), so
            // the count starts at index 5; for "3" the span covers 5 to 6, for "999+" 5 to 9.
            int spanStart = 5;
            int spanEnd = spanStart + s.length();
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            remainTimesSpanBuilder.setSpan(absoluteSizeSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 设置字体加粗
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            remainTimesSpanBuilder.setSpan(styleSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            remainWelfareTimesView.setText(remainTimesSpanBuilder);
        }
    }

    private void updateDiagStatusIndicatorView(int diagStu, boolean isDiagFinished) {
        if (isDiagFinished) {
            // Finished inquiries get the "completed" label with one indicator drawable; otherwise
            // status 1 shows the waiting label and every other status the in-progress label.
            diagStateIndicatorView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ddtl_circle_chatting_online), null, null, null);
            diagStateIndicatorView.setText("已完成");
        } else {
            diagStateIndicatorView.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ddtl_circle_contact_online), null, null, null);
            diagStateIndicatorView.setText(diagStu == 1 ? "待接诊" : "进行中");
        }
    }

    private void updateBottomOperationBar(int diagStu, boolean isDiagFinished) {
        // The callback button shows only for service type 3 once the inquiry has finished.
        if (3 == inquiryDetail.serviceType && isDiagFinished) {
            // 服务完成之后显示诊后回拨
            diagCallBackView.setVisibility(View.VISIBLE);
        } else {
            diagCallBackView.setVisibility(View.GONE);
        }
        updatePrescriptionBarState();
        // The finish button is hidden when the inquiry has finished and also while the status is
        // 1.
        finishDiagView.setVisibility(isDiagFinished || diagStu == 1 ? View.GONE : View.VISIBLE);
    }
    
    private void updatePrescriptionBarState() {
        // rxType 2 labels the button as medication advice; every other type as writing a
        // prescription.
        if (inquiryDetail.rxType == 2) {
            openPrescriptionView.setText("用药建议");
        } else {
            openPrescriptionView.setText("开具处方");
        }
        // The button is enabled only when enableRx is exactly 1; the text size is reset to 16sp on
        // each update.
        openPrescriptionView.setEnabled(inquiryDetail.enableRx == 1);
        openPrescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    private void finishInquirySuccess() {
        // Sets status 11 locally without asking the server, then redraws from it.
        inquiryDetail.diagStu = 11;
        updateViews();
    }

	// 患者详情
    @OnClick(R.id.view_item_patient_information)
    protected void onPatientDetailClicked(View v) {
		Navigater.gotoPatientInquiryHistoryDetail(v.getContext(), inquiryDetail);
    }

    // 结束问诊
    @OnClick(R.id.tv_finish_diag)
    protected void onEndDiagClicked() {
        // The result comes back as REQUEST_CODE_INQUIRE_COMPLETE, and only result code 1 updates
        // the screen.
        Navigater.finishInquire(this, inquiryDetail.diagId, inquiryDetail.serviceType, REQUEST_CODE_INQUIRE_COMPLETE);
    }

    @OnClick(R.id.tv_open_prescription)  // 开具处方
    protected void onOpenPrescriptionClicked() {
        // For prescription type 0, canOpenRx decides: true goes straight to the reply prompt,
        // false reloads history with shouldPopDialog set so that load chooses between the 24-hour
        // dialog and the prescription screen.
        if (inquiryDetail.prescriptionType == 0) {
            if (ChattingCacheUtil.getInstance().canOpenRx(getActivity(), inquiryDetail.sid)) {
                // 可以弹窗，直接获取建议
                getReply();
            } else {
                // 加载聊天记录
                loadHistoryChattingMessages(inquiryDetail.sid, null, 0, false, true, true);
            }
        } else {
            if (inquiryDetail.rxType == 2) {
                // The acknowledgement is stored per logged-in pin, so each account sees the
                // explanation once on this device.
                final String spKey = ClientUtils.getWJLoginHelper().getPin() + "_consult_summary";
                String value = SharePreferenceUtil.getSharePreference(getActivity()).getString(spKey, "");
                // An empty value means this pin has not acknowledged yet; only the dialog's
                // positive button stores "1" and continues to the summary.
                if ("".equals(value)) {
                    new JDAlertDialog.Builder(getActivity())
                            .setTitle("用药建议说明")
                            .setMessage("您的用药建议将作为参考，由有处方权的医生开具正式处方")
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharePreferenceUtil.getSharePreference(getActivity()).edit().putString(spKey, "1").apply();
                                    navigateToConsultSummary();
                                }
                            }).create().show();
                } else {
                    navigateToConsultSummary();
                }
            } else {
                // 进入开处方流程
                getReply();
            }
        }
    }

    private void navigateToConsultSummary() {
        // Builds the preview parameters from the current inquiry; byDiag is true only when the
        // status is 2.
        RxDetailEntity params = new RxDetailEntity();
        params.diagId = inquiryDetail.diagId;
        params.patientName = inquiryDetail.patient.name;
        params.patientSex = inquiryDetail.patient.gender;
        params.patientAge = inquiryDetail.patient.ageString;
        params.byDiag = inquiryDetail.diagStu == 2;
        params.patientId = inquiryDetail.patient.id;

        Navigater.previewPrescriptionForResult(getActivity(),
                params,
                2,
                "consultSummary");
    }

    private void pop24HourNotChatDialog() {
        // Shown when the loaded history has no non-system text, image or voice message, or no
        // messages at all; the button handler does nothing further.
        new JDAlertDialog.Builder(getActivity())
                .setMessage("您24小时内未与患者沟通，请与患者沟通后再开具处方")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create().show();
    }

    //回拨
    @OnClick(R.id.tv_call_back)
    protected void onDiagCallBackClicked() {
        // The request carries the logged-in pin and the diag id; its result is posted to the main
        // handler before any dialog or toast is shown.
        final CallBackByPin callBackByPin = new CallBackByPin();
        CallBackByPin.Param param = new CallBackByPin.Param();
        param.pin = ClientUtils.getWJLoginHelper().getPin();
        param.diagId = String.valueOf(inquiryDetail.diagId);
        callBackByPin.setValue(HttpType.APPID, HttpType.DATA_TYPE, param);
        callBackByPin.setOnEventListener(new HttpTaskRunner.IEventListener() {
            @Override
            public void onFinished(final Message msg) {
                chatMessageEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When mBaseData is null nothing is shown at all. Code 1 with a message
                        // either opens a non-cancelable dialog for the service-error code or
                        // toasts the message; a missing message or any other code shows the
                        // network-error toast.
                        if (callBackByPin != null && callBackByPin.mBaseData != null) {
                            if (callBackByPin.mBaseData.code == 1) {//code为1
                                if (callBackByPin.mData != null && !TextUtils.isEmpty(callBackByPin.mData.msg)) {
                                    if (callBackByPin.mData.code != null && callBackByPin.mData.code.equals(ErrorCode.SERVICE_ERROR.code)) {
                                        new CustomDialog.Builder(getContext())
                                                .setTitle(getString(R.string.ddtl_call_back_out))
                                                .setMessage(callBackByPin.mData.msg)
                                                .setCancelable(false)
                                                .setPositiveButton(getString(R.string.ddtl_call_back_know), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {
                                        ToastUtils.show(getActivity(), callBackByPin.mData.msg);
                                    }
                                } else {
                                    ToastUtils.show(getActivity(), getString(R.string.ddtl_call_back_net_error));
                                }
                            } else {
                                ToastUtils.show(getActivity(), getString(R.string.ddtl_call_back_net_error));
                            }
                        }
                    }
                });
            }
        });
        callBackByPin.execute();
    }

    private void processSendWelfareAction() {
        // The welfare screen's result is handled in onActivityResult under
        // REQUEST_CODE_SEND_WELFARE.
        WelfareSendingActivity.sendWelfare(this, inquiryDetail, REQUEST_CODE_SEND_WELFARE);
    }

    private void updateDiagState() {
        Observable<InquiryDetailEntity> observable = null;
        // A positive diagId refreshes by inquiry id and patient id; otherwise the inquiry is
        // looked up by patient id alone.
        if (inquiryDetail.diagId > 0) {
            observable = inquireRepository.enterInquiryIM(inquiryDetail.diagId, inquiryDetail.patient.id);
        } else {
            observable = inquireRepository.enterInquiryWithPatientId(inquiryDetail.patient.id);
        }
        if (observable != null) {
            Subscription subscription = observable.subscribe(new DefaultErrorHandlerSubscriber<InquiryDetailEntity>() {
                @Override
                public void onNext(InquiryDetailEntity inquiryDetailEntity) {
                    // The whole entity is replaced, so sid, status and every other field come from
                    // the server, and the remaining free count is re-read before the redraw.
                    inquiryDetail = inquiryDetailEntity;
                    remainFreeWelfareTimes = inquiryDetail.restRightsNum;
                    updateViews();
                }

                @Override
                public void onErrorCompleted() {

                }
            });
            managerSubscription(subscription);
        }
    }

    // 发送文字消息
    @OnClick(R.id.sendRight)
    protected void onSendMessageButtonClick(View v) {
        String textMessage = inputTextBox.getText().toString();
        // Empty and whitespace-only input is ignored; the input keeps its text in that case.
        if (TextUtils.isEmpty(textMessage) || TextUtils.isEmpty(textMessage.trim())) {
        } else {
            // Sends the trimmed text with an empty action string, unlike reply-prompt picks in
            // onItemSelected, which pass their action.
            BaseMessage baseMessage = ChattingDataManager.sendTextMessage(textMessage.trim(), mTo, mApp, inquiryDetail.sid, inquiryDetail.tenantType, inquiryDetail, "");
            uiUtilMessageList.addChatMessage(baseMessage);
            scrollToChattingListBottom();
            // 清空输入框中的内容
            inputTextBox.setText(null);
        }
    }

    // 发送图片消息
    protected void onSendImageMessage(@NonNull ImageSelectUtils.ImageInfo imageInfo, @NonNull String photoPath) {
        // Overwrites the camera path field, so it no longer points at the last camera file after
        // an image send.
        this.photoPath = photoPath;
        final TcpUpMessageChat chatMessage = ChattingDataManager.createImageMessage(imageInfo, mTo, mApp, inquiryDetail.sid, inquiryDetail.tenantType, inquiryDetail);
        uiUtilMessageList.getAdapter().addChatMsg(chatMessage);
        // The message is shown before the upload begins, with its attachment state set to (2, 8)
        // until the upload answers.
        uiUtilMessageList.updateChatMessageAttachmentState(chatMessage.id, 2, 8);
        // The upload must succeed before the chat message goes out: onNext sends it over the TCP
        // service and sets the attachment state to (2, 5), while onError only sets the message
        // state to 4.
        ChattingDataManager.uploadImageMessage(chatMessage, photoPath, new UIProgressRequestListener() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Just ignore it temporarily.
            }
        }).subscribe(new Subscriber<TcpUpMessageChat>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                uiUtilMessageList.updateChatMessageState(chatMessage.id, 4);
            }

            @Override
            public void onNext(TcpUpMessageChat tcpUpMessageChat) {
                if (tcpUpMessageChat != null) {
                    // The original chatMessage is sent, and the URL shown is read from its body
                    // rather than from the emitted object.
                    ServiceManager.getInstance().sendChatMessage(chatMessage);
                    uiUtilMessageList.updateChatMessageAttachmentState(tcpUpMessageChat.id, 2, 5);
                    uiUtilMessageList.getAdapter().updateImageUrl(tcpUpMessageChat.id, ((TcpUpMessageChat.Body) chatMessage.mBody).url);
                }
            }
        });
        // The scroll is posted so it runs after the current main-thread work, once the list has
        // taken the new item.
        chatMessageEventHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollToChattingListBottom();
            }
        });
    }

    // 发送语音消息
    private void onSendVoiceMessage(@NonNull String voiceFilePath, long duration) {
        // Mirrors onSendImageMessage: show the message, upload the file, then send over TCP or
        // mark the message with state 4 on failure; the URL from the body is also applied through
        // updateImageUrl.
        final TcpUpMessageChat chatMessage = ChattingDataManager.createVoiceMessage(voiceFilePath, duration, mTo, mApp, inquiryDetail.sid, inquiryDetail.tenantType, inquiryDetail);
        uiUtilMessageList.getAdapter().addChatMsg(chatMessage);
        uiUtilMessageList.updateChatMessageAttachmentState(chatMessage.id, 2, 8);
        ChattingDataManager.uploadVoiceMessage(chatMessage, voiceFilePath, new UIProgressRequestListener() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Just ignore it temporarily.
            }
        }).subscribe(new Subscriber<TcpUpMessageChat>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                uiUtilMessageList.updateChatMessageState(chatMessage.id, 4);
            }

            @Override
            public void onNext(TcpUpMessageChat tcpUpMessageChat) {
                if (tcpUpMessageChat != null) {
                    ServiceManager.getInstance().sendChatMessage(chatMessage);
                    uiUtilMessageList.updateChatMessageAttachmentState(tcpUpMessageChat.id, 2, 5);
                    uiUtilMessageList.getAdapter().updateImageUrl(tcpUpMessageChat.id, ((TcpUpMessageChat.Body) chatMessage.mBody).url);
                }
            }
        });
        chatMessageEventHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollToChattingListBottom();
            }
        });
    }


    private void openCamera() {
        // The path is stored so cameraChatting can find the file after the camera returns.
        photoPath = TimLineCameraCacheFileUtil.CreateCameraPhotoPath();
        File photoFile = FileUtils.makeFileExist(photoPath);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getActivity(), "com.jd.rm.provider",
                    photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        UIHelper.invokeCameraWithFileUri(this, uri);
    }

    /**
     * 根据条件区间加载历史离线消息
     *
     * @param sid               会话id
     * @param topMessage        最上一条消息
     * @param divideMsgAutoID   区间分界线的消息ID
     * @param shouldPopDialog   是否弹出开处方相关弹窗
     */
    @Deprecated
    private void loadHistoryChattingMessages(@NonNull String sid, final TbChatMessages topMessage, int divideMsgAutoID, final boolean shouldPopDialog) {
        // Older form of the loader: it loads by app and peer for one sid only, never walks
        // sidList, scrolls to the bottom after adding, and ends both refresh and load-more states
        // in every case.
        ChattingDataManager.loadHistoryChatMessages(mApp, mTo, sid, topMessage, divideMsgAutoID)
                .subscribe(new Subscriber<List<TbChatMessages>>() {



                    @Override
                    public void onCompleted() {//加载历史数据成功
                        // Only a load with no top message asks the delegate to look for lost
                        // messages.
                        if (topMessage == null) {
                            chatMessageDelegate.checkLostChatMessage();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {//加载历史数据失败，打印异常
                        // The cause is unwrapped when present so the toast shows the underlying
                        // error message.
                        if (throwable.getCause() != null) {
                            throwable = throwable.getCause();
                        }
                        Log.e("Tod", "loadHistoryChattingMessages Error : ", throwable);
                        if (getContext() != null) {
                            ToastUtils.show(getContext(), String.format(Locale.CHINA, "加载数据失败(%s)，请稍后重试", throwable.getMessage()));
                        }
                        uiUtilMessageList.resetPullToRefreshState();
                        uiUtilMessageList.onRefreshComplete();
                        uiUtilMessageList.onLoadMoreComplete();
                    }

                    @Override
                    public void onNext(List<TbChatMessages> tbChatMessages) {//更新消息列表
                        // Results arriving after onDestroy are dropped before any view is touched.
                        if (isDestroyed) {
                            return;
                        }

                        if (tbChatMessages != null && tbChatMessages.size() > 0) {
                            int addMsgCount = uiUtilMessageList.addChatMessages(tbChatMessages);
                            // 添加消息成功，则刷新列表
                            if (addMsgCount > 0) {
                                uiUtilMessageList.sortChatMessage();
                                uiUtilMessageList.notifyDataSetChanged();
                                // 滚动到底部
                                scrollToChattingListBottom();
                            }
                            for (TbChatMessages msg : tbChatMessages) {
                                if (isTransferNoticeForCurrentInquiry(msg.templateId)) {
                                    popTransferConfirmedDialog();
                                    break;
                                }
                            }

                            // Stops at the first non-system text, image or voice message and
                            // stores its time for that message's sid; i equals the list size when
                            // none qualifies.
                            int i = 0;
                            for (; i < tbChatMessages.size(); i++) {
                                TbChatMessages msg = tbChatMessages.get(i);
                                if (!"sys".equals(msg.render)
                                        && ("text".equals(msg.type)
                                        || "image".equals(msg.type)
                                        || "voice".equals(msg.type))) {
                                    long timestamp = DateTimeUtils.strToDate(msg.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                                    ChattingCacheUtil.getInstance().updateCache(getActivity(), msg.sid, timestamp);
                                    break;
                                }
                            }

                            // 设定弹窗标志，且最新的开处方条件不允许使用
                            if (shouldPopDialog) {
                                // With the dialog flag set, no qualifying message leads to the
                                // 24-hour dialog and any qualifying message opens the prescription
                                // screen.
                                if (i == tbChatMessages.size()) {
                                    // 需要去进行沟通
                                    pop24HourNotChatDialog();
                                } else {
                                    // 开处方
                                    Navigater.writePrescription(ChattingDialogueFragment.this, inquiryDetail.diagId,
                                            inquiryDetail.patient, inquiryDetail.prescriptionType, inquiryDetail.rxType);
                                }
                            }
                        } else {
                            // 加载历史消息成功，但无数据
                            if (getContext() != null) {
                                ToastUtils.show(getContext(), "没有更多数据了～");
                            }

                            if (shouldPopDialog) {
                                pop24HourNotChatDialog();
                            }
                        }
                        uiUtilMessageList.resetPullToRefreshState();
                        uiUtilMessageList.onRefreshComplete();
                        uiUtilMessageList.onLoadMoreComplete();
                    }
                });
    }

    /**
     * 根据条件区间加载历史离线消息
     *
     * @param sid               会话id
     * @param topMessage        最上一条消息
     * @param divideMsgAutoID   区间分界线的消息ID
     * @param shouldPopDialog   是否弹出开处方相关弹窗
     * @param isPull            是否获取下一条会话数据
     * @param isFirst           最新一条会话调接口
     */
    private void loadHistoryChattingMessages(@NonNull String sid, final TbChatMessages topMessage, int divideMsgAutoID, final boolean isPull, final boolean shouldPopDialog, final boolean isFirst) {
        // The peer, sid and top message select the range; 1 is passed when loading more below and
        // 2 when pulling older messages from the top.
        ChattingDataManager.loadHistoryChatMessages(mTo, sid, topMessage, isPull ? 1 : 2, divideMsgAutoID)
                .subscribe(new Subscriber<List<TbChatMessages>>() {



                    @Override
                    public void onCompleted() {//加载历史数据成功
                        if (topMessage == null) {
                            chatMessageDelegate.checkLostChatMessage();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {//加载历史数据失败，打印异常
                        if (throwable.getCause() != null) {
                            throwable = throwable.getCause();
                        }
                        Log.e("Tod", "loadHistoryChattingMessages Error : ", throwable);
                        if (getContext() != null) {
                            ToastUtils.show(getContext(), String.format(Locale.CHINA, "加载数据失败(%s)，请稍后重试", throwable.getMessage()));
                        }
                        //刷新状态
                        uiUtilMessageList.resetPullToRefreshState();
                        // On failure only the state for the gesture in progress is completed:
                        // load-more for a pull down, refresh for a pull to the top.
                        if (isPull) {
                            uiUtilMessageList.onLoadMoreComplete();
                        } else {
                            uiUtilMessageList.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onNext(List<TbChatMessages> tbChatMessages) {//更新消息列表
                        if (isDestroyed) {
                            return;
                        }
                        if (tbChatMessages != null && tbChatMessages.size() > 0) {
                            // Logs the content and sku name of each loaded message.
                            for (TbChatMessages msg : tbChatMessages) {
                                Log.d("SK", "msg : " + msg.content + " " + msg.skuName);
                            }
                            int addMsgCount = uiUtilMessageList.addChatMessages(tbChatMessages);
                            // 添加消息成功，则刷新列表
                            if (addMsgCount > 0) {
                                uiUtilMessageList.sortChatMessage();
                                uiUtilMessageList.notifyDataSetChanged();
                            }
                            for (TbChatMessages msg : tbChatMessages) {
                                if (isTransferNoticeForCurrentInquiry(msg.templateId)) {
                                    popTransferConfirmedDialog();
                                    break;
                                }
                            }

                            // Same scan as the older loader: the first non-system text, image or
                            // voice message sets the cache time for its sid, and i ends at the
                            // list size when none qualifies.
                            int i = 0;
                            for (; i < tbChatMessages.size(); i++) {
                                TbChatMessages msg = tbChatMessages.get(i);
                                if (!"sys".equals(msg.render)
                                        && ("text".equals(msg.type)
                                        || "image".equals(msg.type)
                                        || "voice".equals(msg.type))) {
                                    long timestamp = DateTimeUtils.strToDate(msg.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                                    ChattingCacheUtil.getInstance().updateCache(getActivity(), msg.sid, timestamp);
                                    break;
                                }

                            }

                            // 设定弹窗标志，且最新的开处方条件不允许使用
                            if (!isFirst || (isFirst && !checkTbChatMessages(tbChatMessages))) {
                                if (shouldPopDialog) {
                                    if (i == tbChatMessages.size()) {
                                        // 需要去进行沟通
                                        pop24HourNotChatDialog();
                                    } else {
                                        // 开处方
                                        Navigater.writePrescription(ChattingDialogueFragment.this, inquiryDetail.diagId,
                                                inquiryDetail.patient, inquiryDetail.prescriptionType, inquiryDetail.rxType);
                                    }
                                }
                            }


                        } else {
                            if (isPull) {
                                // 加载下层区间
                                if (currBottomSidIndex < sidList.size() - 1) {
                                    currBottomSidIndex++;
                                    String nextSid = sidList.get(currBottomSidIndex);
                                    // The recursive call returns at once, so list states are
                                    // completed only by the final load that gets data or runs out
                                    // of sessions.
                                    loadHistoryChattingMessages(nextSid, null, divideMsgAutoID, isPull, shouldPopDialog, isFirst);
                                    return;
                                }
                            } else {
                                // 加载上层区间
                                if (currTopSidIndex > 0) {
                                    currTopSidIndex--;
                                    // 加载前一个区间
                                    String nextSid = sidList.get(currTopSidIndex);
                                    loadHistoryChattingMessages(nextSid, null, divideMsgAutoID, isPull, shouldPopDialog, isFirst);
                                    return;
                                }
                            }
                            // 加载历史消息成功，但无数据
                            if (getContext() != null) {
                                ToastUtils.show(getContext(), "没有更多数据了～");
                            }

                            // With no data in any reachable session, a pending prescription
                            // request always ends in the 24-hour dialog.
                            if (shouldPopDialog) {
                                pop24HourNotChatDialog();
                            }
                        }
                        uiUtilMessageList.resetPullToRefreshState();
                        // The first load and load-more complete the load-more state; only a pull
                        // to the top completes the refresh state.
                        if (isFirst || isPull) {
                            uiUtilMessageList.onLoadMoreComplete();
                        } else {
                            uiUtilMessageList.onRefreshComplete();
                        }
                    }
                });
    }


    /**
     * Decides whether the newest reply prompt in the batch is still unanswered, shows it if so and
     * returns true; finished inquiries skip the check and return false.
     */
    private boolean checkTbChatMessages(List<TbChatMessages> mTbChatMessages) {
        boolean hasAnswer = false;
        boolean isDiagFinished = InquiryConstants.isInquiryFinished(inquiryDetail.diagStu);
        //若已结束则不调快捷回复的接口
        if (!isDiagFinished) {
            // The list is sorted in place with ChatMsgComparator, oldest first, so later reply
            // lists overwrite earlier ones in the loop.
            Collections.sort(mTbChatMessages, mChatMsgComparator);
            DoctorReplyBean answer = null;
            for (int i = 0; i < mTbChatMessages.size(); ++i) {
                TbChatMessages item = mTbChatMessages.get(i);
                // Any message with a reply list makes that list the current answer and marks it
                // pending.
                if (!TextUtils.isEmpty(item.doctorReplyList)) {
                    hasAnswer = true;
                    //取最新的答案
                    answer = JsonUtils.getInstance().fromJson(item.doctorReplyList, DoctorReplyBean.class);
                }
                // A later text message from the doctor's side whose content is one of the offered
                // answers clears the pending flag. Example: if the prompt offers the answers A and
                // B and the doctor later sent B, nothing is shown.
                if (hasAnswer && answer != null) {
                    //判断是否为同一条消息
                    if ("text".equals(item.type) && CoreCommonUtils.isRightMsg(item)
                            && answer.value.contains(item.content)) {
                        hasAnswer = false;
                    }
                }
            }
            if (hasAnswer) {
                showReplyDialog(answer, true);
            }
        }
        return hasAnswer;
    }

    private void checkReceivedMessage(TbChatMessages tcpDownMessageChattings) {
        // A live message with a reply list always opens the prompt; there is no check against
        // earlier answers here.
        if (!TextUtils.isEmpty(tcpDownMessageChattings.doctorReplyList)) {
            //取最新的答案
            DoctorReplyBean answer = JsonUtils.getInstance().fromJson(tcpDownMessageChattings.doctorReplyList, DoctorReplyBean.class);
            showReplyDialog(answer, true);
        }
    }

    private void showReplyDialog(final DoctorReplyBean answer, final boolean canceledOnTouchOutside) {
        // Callers include IM and history callbacks, so the dialog is built and shown on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The item listener is attached only when the dialog is first built; later calls
                // change its items and cancel flags and show it again.
                if (selectDialog == null) {
                    selectDialog = new JDSelectDialog(getActivity())
                            .builder()
                            .shouldShowCancel(false)
                            .setCancelable(canceledOnTouchOutside)
                            .setCanceledOnTouchOutside(canceledOnTouchOutside)
                            .setItems(answer.value, answer.key)
                            .setOnItemClickListener(new JDSelectDialog.OnItemClickListener() {
                                @Override
                                public void onClick(String select, String action) {
                                    onItemSelected(select, action);
                                }
                            });
                } else {
                    selectDialog.setCancelable(canceledOnTouchOutside).setCanceledOnTouchOutside(canceledOnTouchOutside);
                    selectDialog.setItems(answer.value, answer.key);
                }
                selectDialog.show();
            }
        });
    }

    private void onItemSelected(String select, String action) {
        // The chosen text is sent with its action code and shown at once; markReply then reports
        // the action code for this diag, with only a loading dialog around it.
        BaseMessage baseMessage = ChattingDataManager.sendTextMessage(select, mTo, mApp, inquiryDetail.sid, inquiryDetail.tenantType, inquiryDetail, action);
        uiUtilMessageList.addChatMessage(baseMessage);
        scrollToChattingListBottom();
        inquireRepository.markReply(inquiryDetail.diagId, action)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LoadingDialogUtil.close(dialog);
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                    }
                });
    }

    private void getReply() {
        // Asks the server for reply candidates; a non-empty list opens the prompt keyed by
        // nextActionCode, while an empty list, a null result or an error goes straight to the
        // prescription screen.
        inquireRepository.getReply(inquiryDetail.diagId, "")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyListBean>() {
                    @Override
                    public void onNext(DoctorReplyListBean doctorReplyListBean) {
                        LoadingDialogUtil.close(dialog);
                        if (doctorReplyListBean != null
                                && doctorReplyListBean.candidateMsgList != null
                                && doctorReplyListBean.candidateMsgList.size() != 0) {
                            DoctorReplyBean doctorReplyBean = new DoctorReplyBean();
                            doctorReplyBean.key = doctorReplyListBean.nextActionCode;
                            doctorReplyBean.value = doctorReplyListBean.candidateMsgList;
                            showReplyDialog(doctorReplyBean, true);
                        } else {
                            // 开处方
                            Navigater.writePrescription(ChattingDialogueFragment.this, inquiryDetail.diagId,
                                    inquiryDetail.patient, inquiryDetail.prescriptionType, inquiryDetail.rxType);
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                        // 开处方
                        Navigater.writePrescription(ChattingDialogueFragment.this, inquiryDetail.diagId,
                                inquiryDetail.patient, inquiryDetail.prescriptionType, inquiryDetail.rxType);
                    }
                });
    }

    /**
     * Matches templates that start with "001004-" and end with this diagId where the character
     * before the id is not a digit.
     */
    private boolean isTransferNoticeForCurrentInquiry(String templateId) {
        String suffix = String.valueOf(inquiryDetail.diagId);
        if (TextUtils.isEmpty(templateId) || !templateId.startsWith("001004-") || !templateId.endsWith(suffix)) {
            return false;
        }
        // Example: with diagId 57, "001004-57" gives pos 6, the '-', so it matches; "001004-157"
        // gives pos 7, the digit '1', so it does not, and another inquiry whose id merely ends in
        // 57 is excluded.
        int pos = templateId.length() - suffix.length() - 1;
        return pos >= 0 && !Character.isDigit(templateId.charAt(pos));
    }

    private void popTransferConfirmedDialog() {
        // Confirming finishes the host activity, closing the chat for the transferred patient.
        new JDAlertDialog.Builder(getActivity())
                .setMessage("患者已转诊")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create().show();
    }

    private void scrollToChattingListBottom() {
        // Scrolling to the bottom is done through the list's load-more completion call.
        uiUtilMessageList.onLoadMoreComplete();
    }

    private void scrollToPosotion(final int position) {
        uiUtilMessageList.smoothScrollToPosition(position);
    }

    // 详细比较器
    public class ChatMsgComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2)
        {
            long compare = 0;
            TbChatMessages o1 = (TbChatMessages) object1;
            TbChatMessages o2 = (TbChatMessages) object2;
            // Dates are fixed-width "yyyy-MM-dd HH:mm:ss" strings, so comparing them as text
            // orders them by time.
            compare = o1.datetime.compareTo(o2.datetime);
            if (0 == compare) {
                // Ties on time fall back to rawMid, then mid, then the local id, so messages with
                // equal timestamps keep a stable order.
                compare = o1.rawMid - o2.rawMid;
                if (0 == compare) {
                    compare = o1.mid - o2.mid;
                    if (0 == compare) {
                        compare = (int) (o1.id - o2.id);
                    }
                }
            }
            return (int) compare;
        }
    }

    // 主线程消息处理
    private static class ChatMessageEventHandler extends Handler {
        /**
         * A static class holding only a weak reference does not keep the fragment reachable
         * through queued work.
         */
        private WeakReference<ChattingDialogueFragment> weakReferenceFragment;

        public ChatMessageEventHandler(ChattingDialogueFragment fragment) {
            // Bound to the main looper, so everything posted here runs on the UI thread whatever
            // thread posts it.
            super(Looper.getMainLooper());
            weakReferenceFragment = new WeakReference<ChattingDialogueFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {// 聊天消息处理
            // No message codes are handled; the handler is used only for posted Runnables.
            int what = msg.what;
            switch (what) {
                default:
                    break;

            }
        }
    }

    // 聊天消息事件监听
    private IMCoreClient.OnChatMessageEventListener chatEventListener = new IMCoreClient.OnChatMessageEventListener() {

        // A template id starting with "001004-" and ending with this whole diagId opens the transferred
        // dialog. Such a message is not added to the list. The history loads apply the same test.
        @Override
        public void onReceiveChatMessage(@NonNull TbChatMessages chatMessage) {
            // 收到转诊消息
            if (isTransferNoticeForCurrentInquiry(chatMessage.templateId)) {
                popTransferConfirmedDialog();
            } else {
                // Only non-system text, image and voice messages update the cache time for their
                // sid; other kinds are still added to the list.
                if (!"sys".equals(chatMessage.render)
                        && ("text".equals(chatMessage.type)
                        || "image".equals(chatMessage.type)
                        || "voice".equals(chatMessage.type))) {
                    long timestamp = DateTimeUtils.strToDate(chatMessage.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                    ChattingCacheUtil.getInstance().updateCache(getActivity(), chatMessage.sid, timestamp);
                }

                // Every non-transfer message is shown, with no sid or duplicate check here.
                uiUtilMessageList.addChatMessage(chatMessage);
                scrollToChattingListBottom();

                // 清除本地缓存的处方草稿
                if ("template2".equals(chatMessage.type) && "00010002".equals(chatMessage.templateId)) {
                    // A template2 message whose templateId equals "00010002" clears this patient's
                    // saved prescription draft.
                    RxDraftCache rxDraftCache = new RxDraftCache(getActivity());
                    rxDraftCache.cleanRxDraft(inquiryDetail.patient.id);
                }

                // 若收到在线消息，则立即发送消息已读通知
                if (!inBackgroundRunning) {
                    // Read notices and reply prompts apply only while the screen is in the
                    // foreground, between onStart and onStop.
                    ChattingDataManager.sendMessageReadNotify(chatMessage.rawMid, mTo, mApp, inquiryDetail.sid);
                    // 检测是否需要弹窗选择题
                    checkReceivedMessage(chatMessage);
                }
                // Each non-transfer message triggers a fresh state fetch from the server.
                checkInquiryStateChange(chatMessage);
            }
        }

        @Override
        public void onSendChatMessage(@NonNull BaseMessage chatMessage) {
            // Only acknowledgements of sent messages update the cache time; other sent events are
            // ignored.
            if ("ack".equals(chatMessage.type)) {
                long timestamp = DateTimeUtils.strToDate(chatMessage.datetime, "yyyy-MM-dd HH:mm:ss").getTime();
                ChattingCacheUtil.getInstance().updateCache(getActivity(), chatMessage.sid, timestamp);
            }

        }

        @Override
        public void onUpdateChatMessageState(@NonNull String messageId, int state) {
            // Applies the new delivery state to the matching message and scrolls to the bottom.
            uiUtilMessageList.updateChatMessageState(messageId, state);
            scrollToChattingListBottom();
        }
    };

    /**
     * Field initializer, so the listener already exists when onViewCreated hands it to the
     * delegate.
     */
    private ChatMessageDelegate.OnFindLostChatMessageListener findLostChatMessageListener = new ChatMessageDelegate.OnFindLostChatMessageListener() {
        @Override
        public void onFindLostChatMessage(final List<TbChatMessages> chatMessages) {
            // Null or empty results return before anything is posted.
            if (chatMessages == null || chatMessages.size() == 0) {
                return;
            }
            // 筛查完成后统一显示,在主线程执行
            chatMessageEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check covers a callback that arrives before initViews has built the
                    // list.
                    if (uiUtilMessageList != null) {
                        int addMsgCount = uiUtilMessageList.addChatMessages(chatMessages);
                        // 消息为空不去刷新视图
                        if (addMsgCount > 0) {
                            // 排序消息
                            uiUtilMessageList.sortChatMessage();
                            // 刷新视图
                            uiUtilMessageList.notifyDataSetChanged();
                            // 滚动到底端
                            scrollToChattingListBottom();
                            // 发送已读通知
                            ChattingDataManager.setMessageReadState(mTo, mApp, inquiryDetail.sid);
                        }
                    }
                }
            });

        }
    };

    /**
     * 检查问诊状态改变
     */
    private void checkInquiryStateChange(@NonNull TbChatMessages chatMessage) {
        // 直接刷新状态
        updateDiagState();
    }

}

/*
 * Shows one patient's inquiry history for the inquiry passed in the fragment arguments, and lets
 * the doctor act on each listed inquiry. refreshData resets paging and starts two requests. The
 * first combines page 1 of the patient's records with the current diagnosis into one Patient for
 * the adapter. Later pages come through initData when the adapter asks for more, and mCurrentPage
 * is the shared counter that decides which page is requested and which success or failure path
 * runs. Row buttons call back into the InquireHandleInterface methods, which record the tapped
 * item in mCurrentInquire before launching screens whose results onActivityResult turns into a
 * refresh. A Timer asks the adapter every five seconds to refresh its overtime state until
 * onDestroy cancels it.
 */
package jd.cdyjy.inquire.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.andcomm.net.BusinessException;
import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquiryRecordBean;
import com.jd.dh.app.api.Bean.InquiryRecordPageEntity;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.doctorCertify.DoctorCertifyImp;
import com.jd.dh.app.doctorCertify.DoctorCertifyInterface;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.loadmore.InquiryHistoryLoadMoreView;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.http.SetUnreadToRead;
import jd.cdyjy.inquire.ui.adapter.PatientInquireHistoryRecyclerAdapter;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func2;

/**
 * Serves as the adapter's row-action handler and the doctor-certification callback target, so the
 * adapter and DoctorCertifyImp both call back into this instance.
 */
public class FragmentInquiryHistoryDetail extends BaseFragment implements View.OnClickListener,
        PatientInquireHistoryRecyclerAdapter.InquireHandleInterface, DoctorCertifyInterface {

    private View mView;

    /**
     * Inquiry read from the arguments in onCreate; its patient id, diag id and pin key every
     * request here. If reading the arguments throws, the exception is swallowed and this stays
     * null.
     */
    private InquireBean mInquire;
    /**
     * List position of the inquiry on the calling screen, -1 when absent; with -1 the read-state
     * broadcast in updateInquireUnReadState is skipped.
     */
    private int mPosition;
    /**
     * Patient built by the combined first-page request or by getPatientData. firstFetchComplete
     * shows the empty layout only while this is null, and startChatActivity reads its id.
     */
    private Patient mPatient;

    private View mActionRefresh;

    /**
     * Owned by this fragment: created in onCreate, scheduled by startRefreshOvertime and cancelled
     * in onDestroy.
     */
    private Timer mTimer;
    /**
     * The one repeating task currently on mTimer; kept so the next schedule can cancel it first.
     */
    private TimerTask mRefreshOvertimeTask;

    /**
     * One-based index of the last page requested. It is reset to 1 by refreshData, raised before a
     * load-more request and lowered again when that page is empty or fails.
     */
    private int mCurrentPage = 1;
    /**
     * Page size sent with every list request and used to judge whether another page may exist.
     */
    private final int mPageNumber = 10;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private PatientInquireHistoryRecyclerAdapter mInquireHistoryRecyclerAdapter;
    /**
     * Built once in initRecyclerView and installed as the adapter's empty view when a first fetch
     * returns nothing and no patient is known.
     */
    private View mEmptyLayout;
    private View mRegisterNotice;
    private View mActionRegister;
    /**
     * Installed as the adapter's empty view by firstFetchFailed; its refresh button reruns
     * refreshData.
     */
    private View mErrorLayout;
    /**
     * The phone call-back confirmation dialog, kept so a new one can dismiss the old one first.
     */
    private Dialog mDialogCallBack;
    /**
     * Item of the last row action, set by initCurrentInquire; onActivityResult uses it to clear
     * unread state and to set the finished status.
     */
    private InquireBean mCurrentInquire;
    private int mCurrentPosition;

    @Inject
    InquireRepository inquireRepository;
    @Inject
    CertifyRepository certifyRepository;

    /**
     * Request codes this fragment passes when starting screens. onActivityResult also handles 3,
     * the code passed to previewPrescriptionForResult by writePrescription and modifyPrescription.
     */
    private static final int REQUEST_CODE_REJECT = 1;
    private static final int REQUEST_INQUIRE_COMPLETE = 2;
    /**
     * Blocks a second accept request while one is still running; cleared in onErrorCompleted or
     * onCompleted of acceptInquiry.
     */
    private boolean isAcceptInquiryQuesting = false;
    /**
     * Loading dialog opened when getReply subscribes and closed on its result or error.
     */
    private Dialog dialog;

    /**
     * Argument keys read in onCreate: the serialized InquireBean and its list position.
     */
    public static final String INQUIRE_KEY = "INQUIRE_KEY";

    public static final String POSITION_KEY = "POSITION_KEY";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection fills inquireRepository and certifyRepository. It must run before any request,
        // and initData and acceptInquiry return early while the repository is null.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(
                new ControllerModule()).inject(this);

        Bundle bundle = getArguments();

        // The timer exists from onCreate on, so the scheduling in onCreateView and initView always
        // has one to use.
        mTimer = new Timer();
        try {
            mInquire = (InquireBean) bundle.getSerializable(INQUIRE_KEY);
            mPosition = bundle.getInt(POSITION_KEY, -1);
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses it and ButterKnife
        // binds the fields only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.ddtl_fragment_inquiry_history_detail, container, false);
            ButterKnife.bind(this, mView);
        }

        // Both this call and initView schedule the repeating task on the same Timer; each
        // schedule replaces the task before it.
        startRefreshOvertime();

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before refreshData: it creates the adapter that the first-page
        // callbacks write to. refreshData(true) is the only call that shows the progress dialog.
        super.onViewCreated(view, savedInstanceState);

        // 初始化view
        initView();
        // 设置监听器
        setListener();
        // 更新view
        updateView(mInquire);
        // 刷新数据
        refreshData(true);
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Stops the five-second task so the adapter is not touched after destruction; a cancelled
        // Timer cannot be scheduled again.
        mTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        // Pull-to-refresh reloads from page 1 without the progress dialog.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }
        });

        initRecyclerView();

        startRefreshOvertime();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data; rows arrive through setPatient or addItems once a
        // request returns.
        mInquireHistoryRecyclerAdapter = new PatientInquireHistoryRecyclerAdapter(getContext(), mRecyclerView, null);
        mInquireHistoryRecyclerAdapter.setInquireHandleInterface(this);
        mInquireHistoryRecyclerAdapter.setLoadMoreView(new InquiryHistoryLoadMoreView());
        mInquireHistoryRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // More pages may exist only if every page so far was full. Example: on page 1 with
                // 10 items, 10 >= 1*10, so page 2 is requested; with 7 items the list is marked as
                // ended instead.
                List<InquireBean> list = mInquireHistoryRecyclerAdapter.getData();
                if (list != null && list.size() >= (mCurrentPage * mPageNumber)) {
                    // Pull-to-refresh is turned off while the next page loads, so a reset to page
                    // 1 cannot overlap the page request; onCompleted in initData turns it back on.
                    mSwipeRefreshLayout.setEnabled(false);
                    mCurrentPage++;
                    initData();
                } else {
                    // Ending the list is posted to the RecyclerView, so it runs on a later turn of
                    // the main thread's queue after this load-more callback has returned.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreEnd();
                        }
                    });
                }
            }
        });

        // empty Layout
        mEmptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.ddtl_layout_inquire_list_empty, ((ViewGroup) mRecyclerView.getParent()), false);
        ((TextView) mEmptyLayout.findViewById(R.id.emptyNotice)).setText(R.string.app_no_finished_empty_content);
        mRegisterNotice = mEmptyLayout.findViewById(R.id.registerNotice);
        mActionRegister = mEmptyLayout.findViewById(R.id.actionRegister);
        // The empty layout's register action opens online certification.
        mActionRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.gotoOnlineCert(getContext());
            }
        });
        //error Layout
        mErrorLayout = LayoutInflater.from(getContext()).inflate(R.layout.ddtl_layout_inquire_list_error, ((ViewGroup) mRecyclerView.getParent()), false);
        mActionRefresh = mErrorLayout.findViewById(R.id.actionRefresh);
        mActionRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false);
            }
        });

        // The adapter is attached only after its listeners and both replacement layouts are ready.
        mRecyclerView.setAdapter(mInquireHistoryRecyclerAdapter);
    }


    /**
     * Fetches page mCurrentPage alone and appends it. It is reached from load more, while page 1
     * normally comes through getPatientAndHistoryInquire.
     */
    private void initData() {
        if (inquireRepository == null) {
            return;
        }

        inquireRepository.getPatientDiagList(mInquire.getPatientId(), mPageNumber, mCurrentPage)
                .subscribe(new DefaultErrorHandlerSubscriber<InquiryRecordPageEntity>() {

                    @Override
                    public void onErrorCompleted() {
                        // A failure on page 1 shows the error layout; a later page also rolls the
                        // counter back through loadMoreFailed.
                        if (mCurrentPage == 1) {
                            firstFetchFailed();
                        } else {
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onNext(InquiryRecordPageEntity inquirePageEntity) {
                        // A null page is passed to firstFetchComplete as an empty list, whatever
                        // the current page is.
                        if (inquirePageEntity == null) {
                            firstFetchComplete(new ArrayList<InquireBean>());
                        } else {
                            List<InquireBean> inquiryRecordList = new ArrayList<>();
                            if (inquirePageEntity.data != null) {
                                for (InquiryRecordBean recordBean : inquirePageEntity.data) {
                                    // Records with cancel code 12 or 13 have that code copied into
                                    // their diag status before conversion, so the row reflects it.
                                    if (recordBean.getCancelCode() == 12
                                            || recordBean.getCancelCode() == 13) {
                                        recordBean.setDiagStatus(recordBean.getCancelCode());
                                    }
                                    inquiryRecordList.add(InquiryRecordBean.covertInquiryRecord(recordBean));
                                }
                            }

                            // Page 1 goes through the first-fetch path; later pages are appended
                            // to the list.
                            if (mCurrentPage == 1) {
                                firstFetchComplete(inquiryRecordList);
                            } else {
                                loadMoreComplete(inquiryRecordList);
                            }

                            // Ends the list once the server's page count is reached. Example:
                            // totalPage 3 and mCurrentPage 3 gives 3 <= 3, so no further page is
                            // requested.
                            if (inquirePageEntity.totalPage <= mCurrentPage) {
                                loadMoreEnd();
                            }
                        }

                    }

                    @Override
                    public void onCompleted() {

                        // Re-enables the pull-to-refresh and load-more that were turned off before
                        // the request, on the main thread.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setEnabled(true);
                                mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                            }
                        });


                        // One second later the progress dialog is dismissed and the refresh
                        // spinner stopped if it is still showing.
                        mView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (mSwipeRefreshLayout != null
                                        && mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, 1000);
                    }
                });
    }

    private void loadMoreEnd() {
        mInquireHistoryRecyclerAdapter.loadMoreEnd();
    }


    /**
     * An empty later page ends the list and lowers mCurrentPage, so the counter again matches the
     * pages actually shown. Example: page 3 returns nothing, so the counter goes back to 2.
     */
    private void loadMoreComplete(List<InquireBean> inquireBeans) {
        mInquireHistoryRecyclerAdapter.removeEmptyView();
        if (inquireBeans == null || inquireBeans.size() == 0) {
            mInquireHistoryRecyclerAdapter.loadMoreEnd();
            mCurrentPage--;
        } else {

            mInquireHistoryRecyclerAdapter.loadMoreComplete();
            mInquireHistoryRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    /**
     * An empty first page shows the empty layout only when no patient has been loaded; with a
     * patient the existing rows stay and only load-more ends.
     */
    private void firstFetchComplete(List<InquireBean> inquireBeans) {
        if (inquireBeans.size() == 0) {
            if (mPatient == null) {
                mInquireHistoryRecyclerAdapter.clearData();
                mInquireHistoryRecyclerAdapter.setEmptyView(mEmptyLayout);
            }

            mInquireHistoryRecyclerAdapter.loadMoreEnd();
        } else {
            // Removes any earlier empty or error layout before adding rows.
            mInquireHistoryRecyclerAdapter.removeEmptyView();
            mInquireHistoryRecyclerAdapter.loadMoreComplete();
            mInquireHistoryRecyclerAdapter.addItems((ArrayList<InquireBean>) inquireBeans);
        }
    }

    private void loadMoreFailed() {
        // The failed page is not counted, so a retry requests the same page again.
        mCurrentPage--;
        firstFetchFailed();
    }

    /**
     * Marks the pending load as failed and installs the error layout, whose button retries through
     * refreshData.
     */
    private void firstFetchFailed() {
        mInquireHistoryRecyclerAdapter.loadMoreFail();
        mInquireHistoryRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    /**
     * Starts a full reload: load-more is off until the first-page result switches it back on, and
     * the page counter returns to 1 before the combined request reads it.
     */
    private void refreshData(boolean isFirst) {
        if (mInquireHistoryRecyclerAdapter != null) {
            mInquireHistoryRecyclerAdapter.setEnableLoadMore(false);
            mInquireHistoryRecyclerAdapter.setCurInquire(0);
        }
        mCurrentPage = 1;
        if (isFirst)
            showProgressDialog();

        FragmentActivity fragmentActivity = getActivity();
        // Asks the host activity to rebuild its options menu on each refresh.
        fragmentActivity.supportInvalidateOptionsMenu();

        // The history and the certification requests start together and are not ordered relative
        // to each other.
        getPatientAndHistoryInquire();
        getDoctorCertify();
    }

    private void getPatientAndHistoryInquire() {
        // zip waits for both the first history page and the current diagnosis and merges them into
        // one Patient, so the adapter receives a single consistent update.
        Observable.zip(
                inquireRepository.getPatientDiagList(mInquire.getPatientId(), mPageNumber, mCurrentPage),
                inquireRepository.getPatientCurrentDiag(mInquire.getPatientId(), mInquire.getDiagId()),
                new Func2<InquiryRecordPageEntity, Patient, Patient>() {
                    @Override
                    public Patient call(InquiryRecordPageEntity inquirePageEntity, Patient patient) {
                        List<InquireBean> inquiryRecordList = new ArrayList<>();
                        if (inquirePageEntity != null && inquirePageEntity.data != null) {
                            for (InquiryRecordBean recordBean : inquirePageEntity.data) {
                                if (recordBean.getCancelCode() == 12
                                        || recordBean.getCancelCode() == 13) {
                                    recordBean.setDiagStatus(recordBean.getCancelCode());
                                }
                                inquiryRecordList.add(InquiryRecordBean.covertInquiryRecord(recordBean));
                            }
                        }

                        // With a current patient, the inquiry is marked read and the page's
                        // records are appended to the patient's own inquiry list, which is created
                        // if missing.
                        if (patient != null) {
                            updateInquireUnReadState();
                            if (patient.getInquireList() == null) {
                                patient.setInquireList(new ArrayList<InquireBean>());
                            }
                            if (inquiryRecordList.size() > 0) {
                                // A single-page history ends load-more right away. Example:
                                // totalPage 1 with mCurrentPage 1 ends the list and disables
                                // loading.
                                if (inquirePageEntity.totalPage <= mCurrentPage) {
                                    loadMoreEnd();
                                    mInquireHistoryRecyclerAdapter.setEnableLoadMore(false);
                                }
                                patient.getInquireList().addAll(inquiryRecordList);
                            }

                        } else {
                            // With no current diagnosis but a history page, a Patient is built
                            // from the argument inquiry's patient id and pin to carry the records.
                            if (inquirePageEntity != null && inquirePageEntity.data != null) {
                                patient = new Patient();
                                patient.id = String.valueOf(mInquire.getPatientId());
                                patient.pin = mInquire.getPatientPin();
                                if (patient.getInquireList() == null) {
                                    patient.setInquireList(new ArrayList<InquireBean>());
                                }

                                if (inquirePageEntity.totalPage <= mCurrentPage) {
                                    loadMoreEnd();
                                    mInquireHistoryRecyclerAdapter.setEnableLoadMore(false);
                                }
                                patient.getInquireList().addAll(inquiryRecordList);
                            }

                        }

                        // Null only when there is no current patient and no history data; onNext
                        // then shows the error layout.
                        return patient;
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<Patient>() {
                    @Override
                    public void onErrorCompleted() {
                        dismissProgressDialog();
                        // Clears stale rows so the error layout can take their place.
                        mInquireHistoryRecyclerAdapter.clearData();
                        firstFetchFailed();
                    }

                    @Override
                    public void onNext(Patient patient) {
                        // The adapter's rows are replaced by the merged patient rather than
                        // appended, since this path always reloads page 1.
                        mPatient = patient;
                        mInquireHistoryRecyclerAdapter.clearData();
                        mInquireHistoryRecyclerAdapter.setPatient(mPatient);
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);

                        if (mPatient != null) {

                            // An empty inquiry list ends load-more at once; otherwise the adapter
                            // may ask for page 2 through initData.
                            if (mPatient.getInquireList().size() == 0) {
                                mInquireHistoryRecyclerAdapter.loadMoreEnd();
                            } else {
                                mInquireHistoryRecyclerAdapter.loadMoreComplete();
                            }

                            mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                        } else {
                            firstFetchFailed();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Server business errors also show their message as a toast, after the
                        // default handling in super.onError.
                        if (e instanceof BusinessException) {
                            BusinessException e1 = (BusinessException) e;
                            ToastUtils.show(getContext(), e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    private void setListener() {

    }

    private void updateView(InquireBean inquire) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_REJECT: {
                // Result 1 after a reject clears the item's unread state and broadcasts the
                // rejection; the list is reloaded only when result data came back. Result 2 shows
                // the returned reason if it is not empty.
                if (1 == resultCode) {

                    CommonUtil.cleanUnReadMsgState(mCurrentInquire);
                    BCLocaLightweight.notifyInquireReject(getContext());
                    // 更新列表
                    if (data != null) {
                        refreshData(false);
                        BCLocaLightweight.notifyRefreshList(getContext());
                    }
                } else if (2 == resultCode) {
                    if (data != null) {
                        String reason = data.getStringExtra("reason");
                        if (!TextUtils.isEmpty(reason))
                            ToastUtils.showShort(getContext(), reason);
                    }
                }
            }
            break;

            case REQUEST_INQUIRE_COMPLETE: {
                if (resultCode == 1) {

                    CommonUtil.cleanUnReadMsgState(mCurrentInquire);
                    // The item is marked with status 11 and redrawn at once, before the reload
                    // brings the server state.
                    mCurrentInquire.setDiagStatus(11);
                    mInquireHistoryRecyclerAdapter.notifyDataSetChanged();
                    refreshData(false);
                    BCLocaLightweight.notifyRefreshList(getContext());
                }
            }
            break;

            // Any result from a request-code-3 launch reloads this list and asks other lists to
            // refresh.
            case 3:
                refreshData(false);
                BCLocaLightweight.notifyRefreshList(getContext());
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any previous call-back dialog is dismissed, so at most one is open at a time.
     */
    private void showPhoneCallBackDialog(final InquireBean inquire) {
        if (mDialogCallBack != null) {
            mDialogCallBack.dismiss();
        }
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming calls the server; cancelling only closes the dialog.
                phoneInquiryCallBack(inquire);
            }
        };

        DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialogCallBack.dismiss();
            }
        };
        mDialogCallBack = DialogUtil.showFixDialogWithOkCancel(getActivity(), getString(R.string.ddtl_call_back_again_tip),
                getString(R.string.ddtl_call_back_again), okClickListener,
                getString(R.string.ddtl_call_back_ok), cancelClickListener,
                getString(R.string.ddtl_call_back_cancel));
    }


    /**
     * Asks the server to call the patient back for this diagnosis. The progress dialog opens in
     * onStart and closes in onCompleted.
     */
    private void phoneInquiryCallBack(final InquireBean inquire) {
        inquireRepository.callback(inquire.getDiagId())
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onErrorCompleted() {
                        handleInquiryFail();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // On true the inquiry is marked read and the dialing notice is shown
                        // through the message overload of handleInquiryFail, which only shows a
                        // toast; on false the generic failure toast is shown.
                        if (result) {
                            updateInquireUnReadState();
                            handleInquiryFail("正在为您拨通电话，请稍后");
                        } else {
                            handleInquiryFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }
                });
    }

    // 接受问诊
    private void acceptInquiry(final InquireBean inquire) {
        if (inquireRepository == null) {
            return;
        }
        if (isAcceptInquiryQuesting) {
            return;
        }
        isAcceptInquiryQuesting = true;

        Observable<Boolean> observable;
        if (3 == inquire.getServiceType()) {
            observable = inquireRepository.phoneDiagConfirm(inquire.getDiagId());
        } else
            observable = inquireRepository.receiveDiag(inquire.getDiagId());

        // notifyInquiring is broadcast before the request and again after a successful accept.
        BCLocaLightweight.notifyInquiring(getContext());
        observable.subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onErrorCompleted() {
                isAcceptInquiryQuesting = false;
                dismissProgressDialog();
            }

            @Override
            public void onNext(Boolean success) {
                if (success) {
                    // Navigation failures after a successful accept are caught and printed, so
                    // onCompleted still clears the flag and dialog.
                    try {
                        if (3 == inquire.getServiceType()) {
                            updatePhoneInquire();
                        } else
                            startChatActivity(inquire.getDiagId());
                        BCLocaLightweight.notifyInquiring(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(getContext(), R.string.app_request_failed_try_again_later);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The flag is set again on subscribe; it is the same value set above before the
                // observable was built.
                isAcceptInquiryQuesting = true;
                showProgressDialog();
            }

            @Override
            public void onCompleted() {

                isAcceptInquiryQuesting = false;
                dismissProgressDialog();

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setEnabled(true);
                        mInquireHistoryRecyclerAdapter.setEnableLoadMore(true);
                    }
                });


                // Stops the refresh spinner one second after the request completes, if it is still
                // spinning.
                mView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mSwipeRefreshLayout != null
                                && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Phone inquiries show a success toast, then after three seconds open main tab 1 and finish
     * this activity, if the fragment is still attached.
     */
    private void updatePhoneInquire() {
        ToastUtils.show(getContext(), R.string.app_inquire_accept_success_to_list);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Navigater.gotoMainTab(getActivity(), 1);
                    getActivity().finish();
                }
            }
        }, 3000);
    }

    /**
     * Needs mPatient loaded, since the patient id comes from mPatient.id parsed as a long. The
     * activity is finished after the chat opens.
     */
    private void startChatActivity(long diagId) {
        ToastUtils.show(getContext(), R.string.app_inquire_accept_success);
        ChattingActivity.gotoChattingActivity(getActivity(), Long.valueOf(diagId), Long.valueOf(mPatient.id));
        getActivity().finish();
    }


    /**
     * Reloads only the current diagnosis. On success it updates mPatient and the adapter's patient
     * and marks the inquiry read; a null patient or an error shows the failure toast.
     */
    private void getPatientData() {
        if (inquireRepository == null) {
            return;
        }
        inquireRepository.getPatientCurrentDiag(mInquire.getPatientId(), mInquire.getDiagId())
                .subscribe(new DefaultErrorHandlerSubscriber<Patient>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onErrorCompleted() {
                        handleInquiryFail();
                    }

                    @Override
                    public void onNext(Patient patient) {
                        if (patient != null) {
                            mPatient = patient;
                            mInquireHistoryRecyclerAdapter.setPatient(mPatient);

                            updateInquireUnReadState();

                        } else {
                            handleInquiryFail();
                        }

                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Only an inquiry with diag status 1 and read flag 0 is sent to the server as read. After a
     * reply with code 1 the read state is broadcast with the original list position, unless that
     * position is -1.
     */
    private void updateInquireUnReadState() {
        if (mInquire.getDiagStatus() == 1 && mInquire.getIsRead() == 0) {
            SetUnreadToRead.Param param = new SetUnreadToRead.Param();
            param.diagId = String.valueOf(mInquire.getDiagId());
            final SetUnreadToRead setUnreadToRead = new SetUnreadToRead();
            setUnreadToRead.setValue("jd.doctor", "diag", param);
            setUnreadToRead.setOnEventListener(new HttpTaskRunner.IEventListener() {
                @Override
                public void onFinished(Message result) {
                    if (setUnreadToRead.mBaseData != null && setUnreadToRead.mBaseData.code == 1) {
                        if (mPosition != -1)
                            BCLocaLightweight.notifyMessageAsRead(getContext(), String.valueOf(mInquire.getDiagId()), mPosition);
                    }
                }
            });
            setUnreadToRead.execute();
        }
    }

    /**
     * Toasts are posted to the main thread, so callers on any thread may use these two methods.
     */
    private void handleInquiryFail() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(), R.string.app_request_failed_try_again_later);
            }
        });
    }

    private void handleInquiryFail(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(), msg);
            }
        });
    }


    /**
     * The previous task is cancelled first because a TimerTask can be scheduled only once and two
     * tasks would otherwise both tick. The new one first runs after 5000 ms and then every 5000
     * ms.
     */
    private void startRefreshOvertime() {
        if (mRefreshOvertimeTask != null) {
            mRefreshOvertimeTask.cancel();
        }
        mRefreshOvertimeTask = new TimerTask() {
            @Override
            public void run() {
                handleRefreshOverTime();
            }
        };
        mTimer.schedule(mRefreshOvertimeTask, 5000, 5000);
    }

    /**
     * Runs on the Timer's own thread, not the main thread; it does nothing until the adapter
     * exists.
     */
    private void handleRefreshOverTime() {
        if (mInquireHistoryRecyclerAdapter != null) {
            mInquireHistoryRecyclerAdapter.refreshOvertime();
        }
    }


    /**
     * Every row callback calls this first, so onActivityResult knows which item a returning screen
     * belongs to.
     */
    private void initCurrentInquire(int position, InquireBean item) {
        mCurrentInquire = item;
        mCurrentPosition = position;
    }

    @Override
    public void acceptInquire(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // The tapped item goes to acceptInquiry, where the guard flag may drop it.
        acceptInquiry(item);
    }

    @Override
    public void rejectInquire(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // The reject screen's result returns to onActivityResult under REQUEST_CODE_REJECT.
        Navigater.chooseRejectReason(this, item, REQUEST_CODE_REJECT);
    }

    @Override
    public void finishInquire(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // The finish screen's result returns under REQUEST_INQUIRE_COMPLETE, where result 1 marks
        // the item finished.
        Navigater.finishInquire(this, item, REQUEST_INQUIRE_COMPLETE);

    }


    @Override
    public void callBackDialog(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // The server call only happens after the doctor confirms the dialog.
        showPhoneCallBackDialog(item);
    }

    @Override
    public void startChat(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // Opens the chat for the tapped row's diagnosis and patient; this fragment stays open.
        ChattingActivity.gotoChattingActivity(getActivity(), item.getDiagId(), item.getPatientId());
    }

    @Override
    public void chatHistory(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // Opens the same chat screen as startChat for the row's diagnosis and patient.
        ChattingActivity.gotoChattingActivity(getActivity(), item.getDiagId(), item.getPatientId());
    }

    @Override
    public void writePrescription(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // Rx type 2 opens a prescription preview filled with the row's patient details under
        // request code 3; every other type checks for prepared replies first through getReply.
        if (item.getRxType() != 2) {
            getReply(item);
        } else {
            RxDetailEntity params = new RxDetailEntity();
            params.diagId = item.getDiagId();
            params.patientAge = item.getAgeString();
            params.patientSex = item.getGender();
            params.patientName = item.getName();
            params.patientId = item.getPatientId();
            Navigater.previewPrescriptionForResult(getActivity(), params, 3, "consultSummary");
        }
    }

    /**
     * Prepared replies decide the destination: any candidate message opens the chat, while none or
     * an error opens the prescription writer.
     */
    private void getReply(final InquireBean item) {
        inquireRepository.getReply(item.getDiagId(), "")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "加载中...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<DoctorReplyListBean>() {
                    @Override
                    public void onNext(DoctorReplyListBean replyList) {
                        LoadingDialogUtil.close(dialog);
                        if (replyList == null || replyList.candidateMsgList == null || replyList.candidateMsgList.size() == 0) {
                            //缺省回复为空
                            Navigater.writePrescription(getContext(), item, 1);
                        } else {
                            //缺省回复不为空，就进入会话页面
                            ChattingActivity.gotoChattingActivity(getActivity(), item.getDiagId(), item.getPatientId());
                        }
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(dialog);
                        //出错后默认到写处方页面
                        Navigater.writePrescription(getContext(), item, 1);
                    }
                });
    }


    @Override
    public void modifyPrescription(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // Rx type 2 opens the preview by diagnosis under request code 3, so its result triggers a
        // reload; other types open the prescription screen with mode 3.
        if (item.getRxType() != 2) {
            Navigater.showPrescriptionWithDiagId(getContext(), item.getDiagId(), item.getRxId(), 3);
        } else {
            RxDetailEntity params = new RxDetailEntity();
            params.byDiag = true;
            params.diagId = item.getDiagId();
            params.patientId = item.getPatientId();
            Navigater.previewPrescriptionForResult(getActivity(), params, 3, "consultSummaryPreview");
        }

    }

    @Override
    public void viewPrescription(int position, InquireBean item) {

        initCurrentInquire(position, item);
        // Other types open the prescription screen with mode 0. Request code 2 matches
        // REQUEST_INQUIRE_COMPLETE, so a result from this preview is handled by that branch of
        // onActivityResult.
        if (item.getRxType() != 2) {
            Navigater.showPrescriptionWithDiagId(getContext(), item.getDiagId(), item.getRxId(), 0);
        } else {
            RxDetailEntity params = new RxDetailEntity();
            params.byDiag = true;
            params.diagId = item.getDiagId();
            params.patientId = item.getPatientId();
            Navigater.previewPrescriptionForResult(getActivity(), params, 2, "consultSummaryPreview");
        }

    }

    @Override
    public void inquireHistory(int position, InquireBean item) {
        initCurrentInquire(position, item);
        // Opens another history screen for the tapped row, passing its position for the later
        // read-state broadcast.
        Navigater.gotoPatientInquiryHistoryDetail(getContext(), item, position);
    }

    @Override
    public void getDoctorCertify() {
        // Called on every refreshData; the certification lookup runs with the hosting activity and
        // a null third argument.
        DoctorCertifyImp.getDoctorCertify(certifyRepository, getActivity(), null);
    }

    @Override
    public void handleDoctorCertifySuccess(HomeDoctorAuditInfo doctorAuditInfo, Context context) {

    }

    @Override
    public void handleDoctorCertifyError(String errorCode, Context context) {

    }
}

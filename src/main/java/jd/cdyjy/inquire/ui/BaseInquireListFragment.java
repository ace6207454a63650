/*
 * Base class for a paged list of inquiries. It injects its repositories, sets up a
 * swipe-to-refresh list with 10dp spacing between items, and inflates empty and error layouts.
 * initData fetches one page and hands the result to overridable hooks: firstFetchComplete when
 * mCurrentPage is 1, and loadMoreComplete and loadMoreEnd for later pages. It also reports counts
 * by the status from getDiagStu. A shared Timer calls handleRefreshOverTime every five seconds
 * from onViewCreated until onDestroy cancels it. In this class refreshData only requests doctor
 * certification and does not call initData. The register notice is recomputed from DocStateHelper
 * on each resume.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.doctorCertify.DoctorCertifyImp;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.utils.ScreenUtils;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import jd.cdyjy.inquire.http.entities.IepGetInquireListByPin;
import jd.cdyjy.inquire.ui.adapter.InquireBaseRecyclerAdapter2;
import jd.cdyjy.inquire.ui.adapter.WaitingInquireRecyclerAdapter;
import jd.cdyjy.inquire.util.CommonUtil;

/**
 * Subclasses must implement loadMoreEnd. Because it is package-private, they must live in this
 * package.
 */
public abstract class BaseInquireListFragment extends BaseFragment {

    /**
     * Both repositories stay null until the injection in onCreate, so initData checks
     * inquireRepository before use.
     */
    @Inject InquireRepository inquireRepository;
    @Inject CertifyRepository certifyRepository;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Kept across view recreation so onCreateView inflates the layout only once and returns the
     * same hierarchy afterwards.
     */
    View mView;
    View mRegisterNotice;
    View mActionRegister;

    View mEmptyLayout;
    View mErrorLayout;

    View mActionRefresh;

    /**
     * Created in onCreate and cancelled in onDestroy. A cancelled Timer rejects new tasks, so
     * startRefreshOvertime must not run after onDestroy.
     */
    Timer mTimer;
    /**
     * Only one repeating task is kept; startRefreshOvertime cancels the old one before storing a
     * new one.
     */
    TimerTask mRefreshOvertimeTask;
    /**
     * Stored so initComView can remove the previous decoration first. mView is reused, so without
     * this each onViewCreated would add another 10dp top offset to the same RecyclerView.
     */
    RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Passed to getInquireList together with mCurrentPage on every request.
     */
    final int mPageNumber = 10;
    /**
     * A value of 1 marks the first page: success goes to firstFetchComplete, and errors skip
     * loadMoreFailed. Nothing in this class changes it.
     */
    int mCurrentPage = 1;
    /**
     * Used as the diagType for every refresh triggered by swipe, the retry button and local
     * broadcasts; it stays 0 unless a subclass changes it.
     */
    int currentDiagType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to finish here, before onViewCreated starts the first fetch through the
        // injected repositories.
        DoctorHelperApplication
                .getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        mTimer = new Timer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife is still bound on every call, so the fields point at the reused view even
        // when it was not re-inflated.
        if(mView == null) {
            mView = inflater.inflate(R.layout.ddtl_fragment_waiting_inquire, container, false);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComView must run first because it fills mRegisterNotice and mActionRegister, which
        // updateRegisterNotice reads in onResume.
        initComView();
        initView();
        startRefreshOvertime();
        refreshData(false,currentDiagType);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateRegisterNotice();
        resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer discards its scheduled task, so handleRefreshOverTime no longer
        // fires after the fragment is gone.
        mTimer.cancel();
    }


    /**
     * Subclass hook. It runs after initComView, so the RecyclerView already has its layout manager
     * and decoration.
     */
    public void initView() {
    }

    private void initComView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false,currentDiagType);
            }
        });

        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a top gap of 10dp converted to pixels, which also puts a gap
                // above the first item.
                outRect.top = (int)ScreenUtils.dpToPx(DoctorHelperApplication.context(),10);
            }
        };
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // The parent is passed only for layout parameters; attachToRoot is false, so this view is
        // not added to the hierarchy here.
        mEmptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.ddtl_layout_inquire_list_empty, (ViewGroup) mRecyclerView.getParent(), false);
        TextView emptyNotice = (TextView) mEmptyLayout.findViewById(R.id.emptyNotice);
        emptyNotice.setText(getEmptyNoticeText());
        mRegisterNotice = mEmptyLayout.findViewById(R.id.registerNotice);
        mActionRegister = mEmptyLayout.findViewById(R.id.actionRegister);
        mActionRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.gotoOnlineCert(getContext());
            }
        });

        mErrorLayout = LayoutInflater.from(getContext()).inflate(R.layout.ddtl_layout_inquire_list_error, (ViewGroup) mRecyclerView.getParent(), false);
        mActionRefresh = mErrorLayout.findViewById(R.id.actionRefresh);
        mActionRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false,currentDiagType);
            }
        });
    }

    public void resume() {
        updateRegisterNotice();
    }


    /**
     * Counts items whose isRead equals 0 and returns 0 for null data or a null or empty list. For
     * example, isRead values 0, 1, 0 give 2.
     */
    private int getUnReadCount(IepGetInquireListByPin data) {
        int count = 0;
        if (data == null ||data.dataList == null || data.dataList.isEmpty())
            return count;
        for (IepGetInquireListByPin.Item item : data.dataList) {
            if (item.isRead == 0)
                count++;
        }
        return count;
    }


    /**
     * Requests page mCurrentPage for the status from getDiagStu and the given diagType. The call
     * is skipped if the repository was not injected.
     */
    public void initData(final int diagType) {
        if (inquireRepository != null) {
            inquireRepository.getInquireList(getDiagStu(),diagType,mPageNumber, mCurrentPage)
                    .subscribe(new DefaultErrorHandlerSubscriber<InquirePageEntity>() {
                        @Override
                        public void onErrorCompleted() {
                            // Callbacks can arrive after the activity is finishing, so the UI
                            // hooks run only while it is still alive.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                handleCompleted();
                                // A null entity makes every count hook report 0 after an error.
                                notifyUpdateNewInquireCount(null);
                                // A failure on the first page only calls handleCompleted; later
                                // pages also call loadMoreFailed, which by default calls
                                // firstFetchFailed.
                                if (mCurrentPage != 1)
                                    loadMoreFailed();
                            }
                        }

                        @Override
                        public void onNext(InquirePageEntity inquirePageEntity) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                notifyUpdateNewInquireCount(inquirePageEntity);
                                // A null page is shown as an empty first fetch, whatever
                                // mCurrentPage is.
                                if (inquirePageEntity == null) {
                                    firstFetchComplete(new ArrayList<InquireBean>());
                                } else {
                                    // Unread state for phone inquiries is cleared on the items
                                    // before they reach the hooks.
                                    CommonUtil.cleanPhoneInquiryUnReadMsgState(inquirePageEntity.data);
                                    if (mCurrentPage == 1) {
                                        firstFetchComplete(inquirePageEntity.data);
                                    } else {
                                        loadMoreComplete(inquirePageEntity.data);
                                        // The end is reached only on equality. For example,
                                        // totalPage 3 with mCurrentPage 3 calls loadMoreEnd after
                                        // appending; a page number past totalPage never triggers
                                        // it.
                                        if (inquirePageEntity.totalPage == mCurrentPage) {
                                            loadMoreEnd();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Unlike the other callbacks, this one calls handleCompleted without
                            // checking the activity.
                            handleCompleted();
                        }

                        @Override
                        public boolean onErrorHandler(String errorCode, String errorMsg) {
                            boolean b = false;
                            // Returning true marks the error as handled. Only
                            // DIAG_ORDER_NOT_EXISTS counts as handled, and on page 1 it shows an
                            // empty list; every other code returns false.
                            switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
                                case DIAG_ORDER_NOT_EXISTS:
                                    b = true;
                                    if (mCurrentPage == 1)
                                        firstFetchComplete(new ArrayList<InquireBean>());
                                    break;
                            }
                            return b;
                        }
                    });
        }
    }

    public void notifyUpdateNewInquireCount(InquirePageEntity inquirePageEntity){
        int diagStu = getDiagStu();
        switch (diagStu){
            case 0:
                notifyUpdateNewWaitInquireCount(inquirePageEntity == null ? 0 : inquirePageEntity.todoDiagNum);
                break;
            case 1:
                notifyUpdateNewIngInquireCount(inquirePageEntity == null ? 0 : inquirePageEntity.doingDiagNum);
                break;
            case 2:
                notifyUpdateNewCompleteInquireCount(inquirePageEntity == null ? 0 : inquirePageEntity.finishedDiagNum);
                break;
        }

    }

    public void notifyUpdateNewWaitInquireCount(int todoDiagNum){

    }

    public void notifyUpdateNewIngInquireCount(int doingDiagNum){

    }
    public void notifyUpdateNewCompleteInquireCount(int finishedDiagNum){

    }


    public void handleCompleted() {
    }

    public void loadMoreComplete(List<InquireBean> inquireBeans) {
    }

    public void firstFetchComplete(List<InquireBean> inquireBeans) {
    }

    public void loadMoreFailed() {
        firstFetchFailed();
    }

    public void firstFetchFailed() {
    }

    abstract void loadMoreEnd();

    public void refreshData(boolean showProgress,int diagType) {
        getDoctorCertify();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updateRegisterNotice() {
        // The notice shows when the state index falls in either of two inclusive DocState ranges.
        // mRegisterNotice must already exist, so initComView must have run.
        if ((DocStateHelper.getState() >= DocState.DONE_NOT_NOT.index && DocStateHelper.getState() <= DocState.DONE_NOT_FAILED.index) ||
                (DocStateHelper.getState() >= DocState.DONE_FAILED_NOT.index && DocStateHelper.getState() <= DocState.DONE_FAILED_FAILED.index)) {
            mRegisterNotice.setVisibility(View.VISIBLE);
            mActionRegister.setVisibility(View.VISIBLE);
        } else {
            mRegisterNotice.setVisibility(View.GONE);
            mActionRegister.setVisibility(View.GONE);
        }
    }

    @Override
    public void localLightweightNotify(Intent intent) {
        super.localLightweightNotify(intent);
        // Handled only when mbNotifyLocalReceiver is set. A switch on a null string throws
        // NullPointerException, so an intent without a "key" extra fails here.
        if (mbNotifyLocalReceiver) {
            String key = intent.getStringExtra("key");
            switch (key) {
                case "message_as_read":
                    String value = intent.getStringExtra("value");
                    // The unread count comes from "value2" and is -1 when that extra is missing.
                    int unread = intent.getIntExtra("value2", -1);
                    event_message_as_read(unread, true);
                    break;
                // Both keys fall through to the same full refresh.
                case "inquire_reject":
                case "inquiring":
                    refreshData(false,currentDiagType);
                    break;
            }
        }
    }


    public void event_message_as_read(int unreadnum, boolean isLightweight) {

    }

    /**
     * Replacing the old task keeps a single periodic callback; the first run comes after five
     * seconds, then every five seconds.
     */
    public void startRefreshOvertime() {
        if (mRefreshOvertimeTask != null) {
            mRefreshOvertimeTask.cancel();
        }
        mRefreshOvertimeTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, not the main thread, so overrides must not
                // touch views directly.
                handleRefreshOverTime();
            }
        };
        mTimer.schedule(mRefreshOvertimeTask, 5 * 1000, 5 * 1000);
    }


    public void handleRefreshOverTime( ) {

    }

    /**
     * Read once in initComView for the empty layout text; subclasses override it to change that
     * text.
     */
    public @StringRes int getEmptyNoticeText() {
        return R.string.app_no_waiting_empty_content;
    }


    /**
     * Status code used for the request and for choosing the counter; the default of 1 selects
     * doingDiagNum.
     */
    public int getDiagStu() {return 1;};

    /**
     * Builds a new adapter on each call; nothing here caches it.
     */
    public InquireBaseRecyclerAdapter2 getInquireRecyclerAdapter() {
        return new WaitingInquireRecyclerAdapter(getContext(), mRecyclerView, null);
    }

    public void getDoctorCertify(){
        DoctorCertifyImp.getDoctorCertify(certifyRepository,getActivity(),null);
    }

}

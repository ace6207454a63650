/*
 * Shows the inquiries currently in progress as one list without paging: each successful response
 * ends load-more and replaces the list instead of appending. Once items arrive, the recent
 * contacts' last messages are read on a background executor and then applied to the adapter on the
 * main thread. The fetched list is also stored in InquiryDataManager.inquiringList. Local
 * broadcasts and service commands received through the BaseHelpInterface callbacks either refresh
 * the list or update the last message shown in a row.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.widgets.recyclerview.loadmore.SimpleLoadMoreView;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.adapter.InquiringRecyclerAdapter;
import jd.cdyjy.inquire.util.MessageUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Description:接诊中列表
 */
public class FragmentInquiring extends BaseInquireListFragment implements BaseHelpInterface{
    private InquiringRecyclerAdapter mInquiringRecyclerAdapter;
    /**
     * Created in onCreate with this fragment as its BaseHelpInterface, and destroyed in onDestroy.
     */
    private BaseHelper mBaseHelper;

    @Override
    public int getEmptyNoticeText() {
        return R.string.app_no_inquring_empty_content;
    }

    @Override
    public int getDiagStu() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseHelper = new BaseHelper(getActivity(),this,true);
    }

    @Override
    public void initView() {
        super.initView();
        initRecyclerAdapter();
    }

    @Override
    public void notifyUpdateNewIngInquireCount(int count) {
        BCLocaLightweight.notifyUpdateInquiringCount(getContext(),count);
    }

    @Override
    void loadMoreEnd() {
        mInquiringRecyclerAdapter.loadMoreEnd();
    }

    private void initRecyclerAdapter() {
        mInquiringRecyclerAdapter = new InquiringRecyclerAdapter(getContext(), mRecyclerView, null);
        // Change animations are turned off, so rows updated with new last messages redraw in
        // place. The cast relies on the list's item animator being a SimpleItemAnimator.
        mInquiringRecyclerAdapter.setHeaderAndEmpty(false);
        mInquiringRecyclerAdapter.setLoadMoreView(new SimpleLoadMoreView());
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mInquiringRecyclerAdapter);
    }

    @Override
    public void loadMoreComplete(final List<InquireBean> items) {
        //存储接诊列表
        InquiryDataManager.inquiringList = items;
        // Each call replaces the whole list. An empty response clears it and shows the empty
        // layout, and load-more ends in both branches.
        if (items == null || items.size() == 0) {
            mInquiringRecyclerAdapter.clearData();
            mInquiringRecyclerAdapter.loadMoreEnd();
            mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            mInquiringRecyclerAdapter.removeEmptyView();
            mInquiringRecyclerAdapter.loadMoreEnd();
            // The recent contacts are read on the executor, off the main thread, and the items are
            // set only after that read, without an immediate notify. When no contacts map comes
            // back, the adapter is refreshed plainly. Otherwise updateLastMessages applies the
            // map.
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    final HashMap<String, TbContacts> chatMessagesHashMap = MessageUtils.getRecentContactsMsg(true);
                    if (chatMessagesHashMap == null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mInquiringRecyclerAdapter != null) {
                                    mInquiringRecyclerAdapter.setItemsNotNotify((ArrayList<InquireBean>) items);
                                    mInquiringRecyclerAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mInquiringRecyclerAdapter != null) {
                                    mInquiringRecyclerAdapter.setItemsNotNotify((ArrayList<InquireBean>) items);
                                    mInquiringRecyclerAdapter.updateLastMessages(chatMessagesHashMap);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void firstFetchComplete(List<InquireBean> items) {
        // An empty first response also stores the empty list in InquiryDataManager. A non-empty
        // one takes the same path as a later response.
        if (items == null || items.size() == 0) {
            InquiryDataManager.inquiringList = items;
            mInquiringRecyclerAdapter.clearData();
            mInquiringRecyclerAdapter.loadMoreEnd();
            mInquiringRecyclerAdapter.setEmptyView(mEmptyLayout);
        } else {
            loadMoreComplete(items);
        }
    }

    @Override
    public void loadMoreFailed() {
        // A failed further fetch is handled like a failed first fetch and shows the error layout.
        // Unlike the finished list, no page counter is rolled back.
        firstFetchFailed();
    }

    @Override
    public void firstFetchFailed() {
        mInquiringRecyclerAdapter.loadMoreFail();
        mInquiringRecyclerAdapter.setEmptyView(mErrorLayout);
    }

    @Override
    public void refreshData(boolean showProgressDailog, int type) {
        // Unlike the finished list, load-more is not turned off here. The type goes to the adapter
        // and then to initData.
        mCurrentPage = 1;
        currentDiagType = type;
        if(mInquiringRecyclerAdapter != null)
            mInquiringRecyclerAdapter.setCurInquire(type);
        if(showProgressDailog)
            showProgressDialog();

        initData(type);
    }


    @Override
    public void handleCompleted() {
        // Unlike the finished list, no empty layout is set here, because loadMoreComplete and
        // firstFetchComplete already set one for an empty response.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setEnabled(true);
                mInquiringRecyclerAdapter.setEnableLoadMore(true);
            }
        });

        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (mSwipeRefreshLayout != null
                        && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        },1000);
    }

    @Override
    public void serviceReceivedPacket(BaseMessage message) {
        super.serviceReceivedPacket(message);
    }



    @Override
    public void onRequestDialogCancel() {

    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
        // Broadcasts are acted on only while mbNotifyLocalReceiver is set. The key selects the
        // action: a completed inquiry reloads the list with the current type and no progress
        // dialog, and a forwarded message updates its row when the value is present.
        if(mbNotifyLocalReceiver){
            String key = intent.getStringExtra("key");
            if(key.equals("inquire_complete")){
                refreshData(false,currentDiagType);
            }else if(key.equals("message_forward")){
                TbChatMessages msg = (TbChatMessages) intent.getSerializableExtra("value");
                if(msg != null)
                    mInquiringRecyclerAdapter.updateLastMessage(msg);
            }
        }
    }

    @Override
    public void onServiceReceivedPacket(BaseMessage message) {

    }

    @Override
    public void onServiceSentPacket(BaseMessage message) {

    }

    @Override
    public void onServiceCommand(int nCommand, Object objPara1, Object objPara2) {
        // Only the command noted below is handled, and other commands are ignored. The shared
        // inquiry data is reloaded before the adapter applies the map of changed last messages.
        switch (nCommand) {
            // last messages of the recent contacts changed
            case 1164:
                Map<String, TbChatMessages> message = (Map<String, TbChatMessages> )objPara1;
                InquiryDataManager.loadInquiryDataList();
                mInquiringRecyclerAdapter.updateLastMessage(message);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The helper is released after the base class tears down, and it is nulled so a repeated
        // call skips it.
        super.onDestroy();
        if(mBaseHelper != null) {
            mBaseHelper.destroy();
            mBaseHelper = null;
        }
    }


}

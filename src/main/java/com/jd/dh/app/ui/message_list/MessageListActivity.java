/*
 * Shows one category's messages. init injects the repository and adds MessageListFragment to
 * message_list_content, and the toolbar title comes from the category_name extra. The fragment
 * reads the repository and category_id from its host activity and requests pages of 20. It sends
 * each result or failure by page number: page 1 to the first-fetch handlers, later pages to the
 * load-more ones. It therefore works only inside this activity, once the activity's injection has
 * run.
 */
package com.jd.dh.app.ui.message_list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.SimpleListFragment;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

/**
 * The messages of one category (extras category_id, category_name), newest page first, paged by
 * MessageListFragment. The server marks the messages it returns as read.
 */
public class MessageListActivity extends BaseWhiteToolbarActivity {

    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_NAME = "category_name";

    @Inject
    MessageRepository messageRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);
        // When recreating, the fragment manager restores the fragment, so adding it again would
        // stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.message_list_content, new MessageListFragment()).commit();
        }
    }

    @Override
    protected int toolbarTitleRes() {
        // No title resource; the text comes from toolBarTitleStr instead.
        return 0;
    }

    @Override
    protected String toolBarTitleStr() {
        // Null when the extra is missing.
        return getIntent().getStringExtra(KEY_CATEGORY_NAME);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    /**
     * Static nested, since the system must be able to re-create a fragment without an outer
     * instance; it reaches the activity through getActivity().
     */
    public static class MessageListFragment extends SimpleListFragment<MessageResponse, BaseViewHolder> {

        @Override
        protected void fetchDataByPage(final int pageNow) {
            // The cast throws ClassCastException in any other host activity.
            MessageListActivity activity = (MessageListActivity) getActivity();
            // A missing extra gives category 0.
            int category = activity.getIntent().getIntExtra(KEY_CATEGORY_ID, 0);
            // pageNow starts at 1, as the checks below assume; the page size comes from pageNum().
            managerSubscription(activity.messageRepository.getMsgListByCategory(category, pageNow, pageNum())
                    .subscribe(new DefaultErrorHandlerSubscriber<List<MessageResponse>>() {
                        @Override
                        public void onNext(List<MessageResponse> messages) {
                            // For example, pageNow 1 goes to firstFetchComlpete and pageNow 3 goes
                            // to loadMoreComplete.
                            if (pageNow == 1) {
                                firstFetchComlpete(messages);
                            } else {
                                loadMoreComplete(messages);
                            }
                        }

                        @Override
                        public void onErrorCompleted() {
                            // Failures split the same way: a failed first load and a failed next
                            // page are reported through different calls.
                            if (pageNow == 1) {
                                firstFetchFailed();
                            } else {
                                loadMoreFailed();
                            }
                        }
                    }));
        }

        @Override
        protected void onBindCustomerViewHolder(BaseViewHolder holder, int position, MessageResponse itemData) {
            holder.setText(R.id.message_title, itemData.title)
                    .setText(R.id.message_content, itemData.content)
                    .setText(R.id.message_time, itemData.createTime);
        }

        @Override
        protected int pageNum() {
            // Page size sent with each request.
            return 20;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Inflated from item_message without attaching; onBindCustomerViewHolder fills its
            // title, content and time views.
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message, parent, false));
        }
    }
}

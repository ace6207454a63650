/*
 * Lists message categories in a RecyclerView and opens the chosen one's list through Navigater.
 * init injects the repository and sets up the adapter with no data. onResume then asks
 * messageRepository for the categories and replaces the adapter's data with each result. The
 * subscription goes to managerSubscription, and errors are left to DefaultErrorHandlerSubscriber.
 */
package com.jd.dh.app.ui.message_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.message.MsgCategoryResponse;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

/**
 * 消息中心: the message categories with their unread counts; a category opens its message list.
 * The counts are reloaded each time the page shows, so reading a list clears its badge.
 */
public class MessageCenterActivity extends BaseWhiteToolbarActivity {

    /**
     * Filled by the inject call in init; onResume reads it.
     */
    @Inject
    MessageRepository messageRepository;

    private BaseQuickAdapter<MsgCategoryResponse, BaseViewHolder> adapter;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_center_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; rows appear only when onResume's request returns.
        adapter = new BaseQuickAdapter<MsgCategoryResponse, BaseViewHolder>(recyclerView,
                R.layout.item_message_category, null) {
            @Override
            protected void convert(BaseViewHolder helper, final MsgCategoryResponse item, int position,
                                   boolean isScrolling) {
                helper.setText(R.id.message_category_name, item.categoryName);
                // Counts above 99 are capped in text, e.g. 120 shows "99+" and 7 shows "7".
                helper.setText(R.id.message_category_badge, item.unreadNum > 99 ? "99+" : String.valueOf(item.unreadNum));
                // A count of zero or less hides the badge, though its text is still set.
                helper.setVisible(R.id.message_category_badge, item.unreadNum > 0);
                // A new listener is set on each bind, capturing this row's item, so a recycled
                // holder opens the category it currently shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.navigateToMsgListActivity(MessageCenterActivity.this, item.category,
                                item.categoryName);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts are requested again each time.
        managerSubscription(messageRepository.getMsgCategoryResultList()
                .subscribe(new DefaultErrorHandlerSubscriber<List<MsgCategoryResponse>>() {
                    @Override
                    public void onNext(List<MsgCategoryResponse> categories) {
                        // Replaces the rows rather than appending to them.
                        adapter.setNewData(categories);
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_message_center;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}

package com.jd.dh.app.ui.inquiry.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.rm.R;

import java.util.List;

/**
 * Visit records of a patient in two sections, the current inquiries and the earlier ones: a row
 * whose bean asks for it (shouldShowHeader) opens its section with a title.
 */
public class InquireRecordAdapter extends InquiryRecordSectionAdapter {

    public InquireRecordAdapter(RecyclerView recyclerView, List<InquireBean> data) {
        super(recyclerView, data);
    }

    @Override
    protected void convert(InquiryItemViewHolder helper, InquireBean item, int position,
                           boolean isScrolling) {
        helper.updateItemData(item);
        helper.headerView.setVisibility(item.shouldShowHeader ? View.VISIBLE : View.GONE);
        ((TextView) helper.headerView).setText(item.isCurrentInquiry
                ? R.string.chat_record_current : R.string.chat_record_history);
    }
}

package com.jd.dh.app.widgets.recyclerview.loadmore;

import com.jd.rm.R;

/**
 * Load-more row of the inquiry record lists, which says at the end that there are no more
 * records.
 */
public class InquiryHistoryLoadMoreView extends SimpleLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_inquiry_history_load_more;
    }
}

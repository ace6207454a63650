package com.jd.dh.app.ui.inquiry.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.rm.R;

/**
 * 问诊详情. Navigater.gotoInquiryDetailActivity starts it without any inquiry, so it shows only its
 * titled frame.
 */
public class InquiryDetailActivity extends BaseWhiteToolbarActivity {

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_inquiry_detail;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.inquiry_detail_title;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}

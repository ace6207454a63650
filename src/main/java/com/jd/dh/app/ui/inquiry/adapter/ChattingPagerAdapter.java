/*
 * Feeds a ViewPager three fragments that are each built from the same InquiryDetailEntity, with
 * tab titles taken from TITLES.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.inquiry.fragment.ChattingCureRecordFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragment;

/**
 * The chat screen's tabs for one inquiry: the dialogue, the visit records and the patient file.
 */
public class ChattingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets the page count, and its order must match getItem: 0 is the chat, 1 the visit
     * records, 2 the patient file.
     */
    private static final String[] TITLES = {"聊天", "就诊记录", "患者档案"};

    private final InquiryDetailEntity inquiryDetail;

    public ChattingPagerAdapter(FragmentManager fm, InquiryDetailEntity inquiryDetail) {
        super(fm);
        this.inquiryDetail = inquiryDetail;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ChattingDialogueFragment.newInstance(inquiryDetail);
            case 1:
                return ChattingCureRecordFragment.newInstance(inquiryDetail);
            default:
                return ChattingPatientFileFragment.newInstance(inquiryDetail);
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 2 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}

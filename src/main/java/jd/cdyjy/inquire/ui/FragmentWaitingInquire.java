package jd.cdyjy.inquire.ui;

import com.jd.rm.R;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;

/**
 * Description:待接诊列表. Paging, rows and empty/error views are those of the finished list; this
 * list asks for diagStu 0 and reports the to-do count.
 */
public class FragmentWaitingInquire extends FragmentCompleteInquire {

    @Override
    public int getEmptyNoticeText() {
        return R.string.app_no_waiting_empty_content;
    }

    @Override
    public int getDiagStu() {
        return 0;
    }

    @Override
    public void notifyUpdateNewWaitInquireCount(int count) {
        BCLocaLightweight.notifyUpdateWaitingInquireCount(getContext(), count);
    }
}

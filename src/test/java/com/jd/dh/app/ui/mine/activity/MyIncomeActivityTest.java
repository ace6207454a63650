/*
 * Checks the income screen's totals and month summaries, then the per-month detail screen and that
 * its help menu survives recreation. Expected values are taken from fixed positions in the
 * shown-text list, so adding or removing visible text before them shifts every slice.
 */
package com.jd.dh.app.ui.mine.activity;

import static com.jd.dh.app.ui.mine.MineScreens.tap;
import static com.jd.dh.app.ui.mine.MineScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.rm.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Job 27: income totals, the monthly list and the detail rows of each month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MyIncomeActivityTest extends MineScreens {

    @Test
    public void showsTotalsMonthsAndDetails() {
        mineTab();
        // mineTab signs in and shows the main screen; the income screen is then started directly
        // by an intent naming it.
        MyIncomeActivity income = byIntent(MyIncomeActivity.class);
        List<String> shown = texts(income.getWindow().getDecorView());
        // Indexes 8 to 10 hold the total-income label and two amounts; index 11 is skipped, and 12
        // to 25 cover two months of seven texts each.
        assertEquals(Arrays.asList("累计收入（元）", "0.00", "65.00"), shown.subList(8, 11));
        assertEquals(Arrays.asList("2024-05", "实际收入", "31.50", "总收入", "35.00", "扣税", "3.50",
                "2024-04", "实际收入", "27.00", "总收入", "30.00", "扣税", "3.00"), shown.subList(12, 26));

        tap(income.getWindow().getDecorView(), "明细");
        // A controller is kept instead of a bare activity so recreate() can be called on it below.
        ActivityController<Activity> detailScreen = AppTestSupport.launchController(shadowOf(income).getNextStartedActivity());
        shown = texts(detailScreen.get().getWindow().getDecorView());
        // The slice starts at the first month-header text and takes 11 items: that header, two
        // entries of three texts, then the next header and its one entry.
        assertEquals(Arrays.asList("2024-05", "图文问诊-张伟", "2024-05-02 10:00:00", "+30.00", "处方", "2024-05-02 10:30:00", "+5.00",
                "2024-04", "图文问诊-王芳", "2024-04-18 15:00:00", "+30.00"), shown.subList(shown.indexOf("2024-05"), shown.indexOf("2024-05") + 11));

        // a rotation keeps the help menu
        detailScreen.recreate();
        assertTrue(texts(detailScreen.get().getWindow().getDecorView()).contains("帮助"));
    }
}

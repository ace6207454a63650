/*
 * Drives the quick inquiry list end to end: the list opens from Navigater, tapping the top row
 * opens its detail, and the detail either transfers the inquiry through the two-level department
 * picker or skips it. Each action is checked in the backend state, and the list is checked to drop
 * the handled row when it resumes. The backend's quickInquiries array is changed by the test, so
 * it is copied before each test and put back afterwards.
 */
package com.jd.dh.app.ui.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.inquiry.fragment.DiagTransferDialog;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import jd.cdyjy.inquire.ui.InquiryFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 12: the quick inquiry list that Navigater opens, a quick inquiry's detail, transferring it to
 * a department with the picker, and skipping one, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickInquiryListActivityTest extends InquiryFlow {
    /**
     * A deep copy of the quickInquiries array, made before the test changes it.
     */
    private JsonArray kept;

    @Before
    public void keepQuickInquiries() {
        // deepCopy keeps the saved entries from changing along with the live array.
        kept = quickInquiries().deepCopy();
    }

    @After
    public void restoreQuickInquiries() {
        // The live array is emptied and refilled in place rather than replaced, because the
        // backend state keeps using this same array object.
        while (quickInquiries().size() > 0) {
            quickInquiries().remove(0);
        }
        quickInquiries().addAll(kept);
    }

    @Test
    public void aQuickInquiryIsTransferredToThePickedDepartmentAndAnotherSkipped() {
        MainActivity main = signedIn();
        Navigater.gotoQuickInquiryActivity(main);
        // The controller is kept so the list can be paused and resumed later.
        ActivityController<QuickInquiryListActivity> list = AppTestSupport.launchController(shadowOf(main).getNextStartedActivity());
        assertEquals("刘洋", name(list.get(), 0));
        assertEquals("王芳", name(list.get(), 1));

        ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // At the start, the top row is the 8-year-old's inquiry with diagId 71001.
        QuickInquiryDetailActivity detail = next(list.get());
        assertEquals("刘洋 男 8岁", text(detail, R.id.quick_inquiry_detail_patient));
        assertEquals("病情描述：咽痛、流涕", text(detail, R.id.quick_inquiry_detail_desc));
        detail.findViewById(R.id.quick_inquiry_detail_transfer).performClick();
        AppTestSupport.idle();
        DiagTransferDialog dialog = (DiagTransferDialog) detail.getSupportFragmentManager().findFragmentByTag("DiagTransferDialog");
        // Picking the second first-level item and then the first second-level item is expected to
        // record the target "12/1201".
        shadowOf((ListView) dialog.getView().findViewById(R.id.department_level1_list)).performItemClick(1);
        shadowOf((ListView) dialog.getView().findViewById(R.id.department_level2_list)).performItemClick(0);
        AppTestSupport.idle();

        assertEquals("transferred", quick(71001).get("taken").getAsString());
        assertEquals("12/1201", quick(71001).get("transferredTo").getAsString());
        assertTrue(detail.isFinishing());
        // Pausing and resuming the list, then idling, leaves the transferred inquiry off the top,
        // so the next row moves up.
        list.pause().resume();
        AppTestSupport.idle();
        assertEquals("王芳", name(list.get(), 0));
        ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        detail = next(list.get());
        // The second inquiry, 71002, is skipped rather than transferred.
        detail.findViewById(R.id.quick_inquiry_detail_skip).performClick();
        AppTestSupport.idle();
        assertEquals("skipped", quick(71002).get("taken").getAsString());
        assertTrue(detail.isFinishing());
    }

    private static JsonArray quickInquiries() {
        return AppTestSupport.backend().state().list("quickInquiries");
    }

    private static JsonObject quick(long diagId) {
        // diagId is matched as a string, so the number is converted first.
        return AppTestSupport.backend().state().find(quickInquiries(), "diagId", String.valueOf(diagId));
    }

    /**
     * getChildAt counts only the rows that are laid out, so this only works for rows that are on
     * screen.
     */
    private static String name(QuickInquiryListActivity list, int row) {
        return ((TextView) ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

package com.jd.dh.app.ui.prescription.activity;

import static com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivityTest.main;
import static com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.prescription.fragment.SinglePrescriptionListFragment;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the prescription list by status and the search by patient name. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionManageActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        AppTestSupport.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPrescriptionsByStatusAndSearchesThem() throws Exception {
        MainActivity main = main();
        Navigater.gotoPrescriptionManage(main);
        PrescriptionManageActivity manage = next(main, PrescriptionManageActivity.class);
        TabLayout tabs = manage.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("未通过", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).select();
        AppTestSupport.idle();
        SinglePrescriptionListFragment rejected = (SinglePrescriptionListFragment) manage.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        assertEquals(1, rejected.adapter.getData().size());
        View row = rejected.recyclerView.getChildAt(0);
        assertEquals("张伟 男 58岁", text(row, R.id.prescription_item_name_sex_age));
        assertEquals("处方被驳回", text(row, R.id.prescription_item_state));
        assertEquals("复方甘草片", text(row, R.id.prescription_item_rx_detail));
        row.findViewById(R.id.prescription_item_goto).performClick();
        JsonObject params = PrescriptionPouchActivityTest.params(
                PrescriptionPouchActivityTest.pageText(next(manage, PrescriptionPouchActivity.class)));
        assertEquals(60002, params.get("rxId").getAsLong());
        assertFalse(params.get("byDiag").getAsBoolean());
        assertEquals(0, params.get("launchType").getAsInt());

        ((Toolbar) manage.findViewById(R.id.base_toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        SearchRxActivity search = next(manage, SearchRxActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("张", false);
        Thread.sleep(400);
        AppTestSupport.idle();
        RecyclerView found = search.findViewById(R.id.search_list);
        assertTrue(found.getChildCount() >= 2);
        assertEquals("处方已审核", text(found.getChildAt(0), R.id.prescription_item_state));
        assertEquals("硝苯地平控释片", text(found.getChildAt(0), R.id.prescription_item_rx_detail));
        assertEquals("复方甘草片", text(found.getChildAt(1), R.id.prescription_item_rx_detail));
    }
}

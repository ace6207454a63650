/*
 * Checks the main screen's inquiry tab against the backend's "inquiries" list through the
 * InquiryFlow base, which opens the tab, finds each page's RecyclerView and restores the list
 * after each test. The private names(state, type) builds the expected patient order straight from
 * the backend data, newest start time first. The tests compare it with the names each page shows
 * and with the counts in the tab titles. Status 1 belongs to the first page, 2 to the second, and
 * 11 and 12 together to the finished page.
 */
package jd.cdyjy.inquire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 9: the inquiry tab of the main screen after sign-in, against the stand-in backend: the
 * waiting, in-progress and finished lists, their counts in the tab titles, the type filter and
 * paging.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentInquirePagesTest extends InquiryFlow {
    @Test
    public void theInquiryTabListsEachStateWithItsCountAndFiltersByType() {
        MainActivity main = open();

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals("待接诊(" + names(1, 0).size() + ")", tabs.getTabAt(0).getText());
        assertEquals("问诊中(" + names(2, 0).size() + ")", tabs.getTabAt(1).getText());
        // The finished count adds statuses 11 and 12 together.
        assertEquals("已完成(" + (names(11, 0).size() + names(12, 0).size()) + ")", tabs.getTabAt(2).getText());
        assertEquals(names(1, 0), names(list(main, 0)));
        assertEquals(names(2, 0), names(list(main, 1)));

        main.findViewById(R.id.filter_view).performClick();
        AppTestSupport.idle();
        // Picks a type in the opened filter list by its label.
        clickText((RecyclerView) main.findViewById(R.id.inquireFitterList), "电话问诊");
        AppTestSupport.idle();

        assertEquals("电话问诊", ((TextView) main.findViewById(R.id.filter_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.inquireFitterLayout).getVisibility());
        // After filtering, the waiting page holds only inquiries of type 30000. The smaller size
        // shows that the filter removed some of them.
        assertEquals(names(1, 30000), names(list(main, 0)));
        assertTrue(names(list(main, 0)).size() < names(1, 0).size());
    }

    @Test
    public void theFinishedListLoadsItsNextPageAtTheEndAndStopsAfterTheLast() {
        int finished = names(11, 0).size() + names(12, 0).size();
        // Adds copies of inquiry 70004 as status-11 inquiries until the finished total is 13. Each
        // copy gets its own diagId, patient name and an early start time. With 4 seeded, i runs
        // from 4 to 12 and adds 9 copies.
        for (int i = finished; i < 13; i++) {
            JsonObject inquiry = inquiry(70004).deepCopy();
            inquiry.addProperty("diagId", 79000 + i);
            inquiry.addProperty("diagStatus", 11);
            inquiry.addProperty("patientName", "患者" + i);
            inquiry.addProperty("diagStartTime", 1000L + i);
            inquiries().add(inquiry);
        }
        MainActivity main = open();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView list = list(main, 2);
        // The adapter holds one item beyond the inquiries, so getItemCount minus one is the number
        // loaded: a first page of 10.
        assertEquals(10, list.getAdapter().getItemCount() - 1);

        // Scrolling to that last item loads the next page, which brings in the remaining 3.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idle();
        assertEquals(13, list.getAdapter().getItemCount() - 1);

        // A second scroll to the end adds nothing, since all 13 are already loaded.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idle();
        assertEquals(13, list.getAdapter().getItemCount() - 1);
        assertEquals("已完成(13)", ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).getText());
    }

    @Test
    public void theHomeScreensRefreshOfTheInquiringListKeepsItsCount() {
        MainActivity main = open();

        // A refresh started outside the tab must leave the in-progress title count unchanged.
        InquiryDataManager.loadInquiryDataList();
        AppTestSupport.idle();

        assertEquals("问诊中(" + names(2, 0).size() + ")",
                ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).getText());
    }

    /** The patients of the backend's inquiries in this state (and of this type, unless 0), newest first. */
    private static List<String> names(int state, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : inquiries()) {
            JsonObject inquiry = element.getAsJsonObject();
            // Type 0 accepts any type. The matches are then sorted by diagStartTime in descending
            // order.
            if (inquiry.get("diagStatus").getAsInt() == state && (type == 0 || inquiry.get("diagType").getAsInt() == type)) {
                found.add(inquiry);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("diagStartTime").getAsLong(), a.get("diagStartTime").getAsLong()));
        List<String> names = new ArrayList<>();
        for (JsonObject inquiry : found) {
            names.add(inquiry.get("patientName").getAsString());
        }
        return names;
    }

    private static void clickText(RecyclerView list, String text) {
        // Searches only the rows laid out at the moment, and clicks the inquire_item of the first
        // row whose inquire_name matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.inquire_name)).getText())) {
                row.findViewById(R.id.inquire_item).performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + text);
    }
}

/*
 * Drives a pushed message from its notification through the proxy screen, into the message centre
 * and then into one category's list, checking each screen against the shared backend state. The
 * test marks two messages unread, feeds the proxy a notification intent whose extras name one of
 * them, and then follows the started intents in order. The helpers recount unread messages and
 * collect titles straight from that state. The expected badge and list therefore follow whatever
 * the seeded messages hold, not fixed numbers.
 */
package com.jd.dh.app.ui.message_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState;

/**
 * Job 7: a pushed approval message opened from its notification marks the message read and opens
 * the message centre; the centre lists the categories with their unread counts, and a category its
 * messages, as the home tab's message link opens them too.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest extends AppTestSupport {
    /**
     * Backend state shared with the app under test; the readStatus checks after each screen rely
     * on the app's changes showing up in these same JSON objects.
     */
    private final BackendState state = AppTestSupport.backend().state();

    @Test
    public void aPushedMessageOpensTheMessageCentreAndItsLists() {
        AppTestSupport.signIn();
        // Clearing after sign-in keeps intents started during sign-in from being read as the ones
        // the proxy starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Both messages are set unread so the category has something for its badge to count; 30003
        // is the message the notification names by centerMsgId.
        JsonObject pushed = state.find(state.list("messages"), "msgId", "30003");
        pushed.addProperty("readStatus", 0);
        state.find(state.list("messages"), "msgId", "30002").addProperty("readStatus", 0);
        // With this payload the proxy is expected to mark the named message read, start two
        // screens and finish itself.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), NotifyProxyActivity.class)
                .putExtra("msgJson", "{\"title\":\"审核通过\",\"payload\":\"资质审核已通过\","
                        + "\"extras\":{\"redirectTag\":\"QUALIFY_APPROVE_PASS\",\"centerMsgId\":30003}}")
                .putExtra("appForeground", false);
        Activity proxy = Robolectric.buildActivity(NotifyProxyActivity.class, notification).setup().get();
        AppTestSupport.idle();
        assertEquals(1, pushed.get("readStatus").getAsInt());
        // The order of these reads matters: the first started intent must be the centre, the
        // second the main screen on its home tab; -1 as default makes a missing tab extra fail.
        Intent centreIntent = nextStarted();
        assertEquals(MessageCenterActivity.class.getName(), centreIntent.getComponent().getClassName());
        assertEquals(MainActivity.TAB_ID_HOME, nextStarted().getIntExtra(MainActivity.KEY_TAB_ID, -1));
        assertTrue(proxy.isFinishing());

        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class, centreIntent).setup().get();
        AppTestSupport.idle();
        RecyclerView categories = (RecyclerView) centre.findViewById(R.id.message_center_list);
        // The RecyclerView has no child rows to read until it is measured and laid out, here over
        // a 1080x1920 box.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        View system = categories.getChildAt(0);
        assertEquals("系统通知", text(system, R.id.message_category_name));
        // The badge must equal the live count for category 0; for example, three category-0
        // messages with readStatus 0 need the badge to read "3".
        assertEquals(String.valueOf(unread(0)), text(system, R.id.message_category_badge));
        system.performClick();
        Intent listIntent = nextStarted();
        // The system row passes category id 0 to the list screen; -1 as default makes a missing
        // extra fail.
        assertEquals(0, listIntent.getIntExtra(MessageListActivity.KEY_CATEGORY_ID, -1));

        Activity list = Robolectric.buildActivity(MessageListActivity.class, listIntent).setup().get();
        AppTestSupport.idle();
        assertEquals("系统通知", ((Toolbar) list.findViewById(R.id.base_toolbar)).getTitle().toString());
        // titles(0) gives state order and shownTitles gives view-tree order, so the list must show
        // every category-0 title in the backend's order and no other message_title view.
        assertEquals(titles(0), shownTitles(list.getWindow().getDecorView(), new ArrayList<String>()));
        // Once the list has been shown, no category-0 message is left unread in the state.
        assertEquals(0, unread(0));
    }

    /**
     * Counts messages in the category whose readStatus is exactly 0; any other value counts as
     * read, and a category with no messages gives 0.
     */
    private int unread(int category) {
        int count = 0;
        for (JsonElement message : state.list("messages")) {
            JsonObject item = message.getAsJsonObject();
            if (item.get("category").getAsInt() == category && item.get("readStatus").getAsInt() == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the titles of all messages in the category, in the state's list order.
     */
    private List<String> titles(int category) {
        List<String> titles = new ArrayList<>();
        for (JsonElement message : state.list("messages")) {
            if (message.getAsJsonObject().get("category").getAsInt() == category) {
                titles.add(message.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /**
     * Depth-first walk: a view with id message_title adds its text and is not searched further, a
     * group recurses into its children in child order, and any other view adds nothing. Fills and
     * returns the list the caller passes.
     */
    private static List<String> shownTitles(View view, List<String> titles) {
        if (view.getId() == R.id.message_title) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shownTitles(group.getChildAt(i), titles);
            }
        }
        return titles;
    }

    /**
     * Reads the text of one child of a row; a missing id or a non-TextView child throws.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}

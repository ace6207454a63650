/*
 * Drives the chat's quick-reply drawer and the group and phrase management screens under
 * Robolectric, reading and seeding the backend's "quickReplyGroups" list through groups().
 * keepGroups copies that list before each test and tearDown restores it, so a test can add groups
 * and phrases freely. The static helpers text and tap find a shown TextView by its exact text
 * anywhere under a root and click its nearest clickable ancestor. openDrawer, openGroup and drag
 * build on these helpers to walk the screens, and AppTestSupport.idleFor lets posted work run
 * after each step.
 */
package jd.cdyjy.inquire.ui;

import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.signInToMain;
import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: the chat's quick-reply drawer and the screens that manage its groups and phrases. */
@RunWith(RobolectricTestRunner.class)
public class ChattingPanelQuickReplyFragmentTest {

    /**
     * Deep copy of the backend group list, taken before each test and put back by tearDown.
     */
    private JsonArray seededGroups;

    @BeforeClass
    public static void servers() {
        // Runs once for the class, before keepGroups, which already reads the backend state.
        AppTestSupport.start();
    }

    @Before
    public void keepGroups() {
        // deepCopy keeps later edits to the live groups, including their nested phrase arrays, out
        // of the saved copy.
        seededGroups = groups().deepCopy();
    }

    @After
    public void tearDown() {
        // The array from groups() is cleared and refilled in place, so the restored content ends
        // up in the same object the backend state handed out.
        JsonArray groups = groups();
        while (groups.size() > 0) {
            groups.remove(0);
        }
        groups.addAll(seededGroups);
        AppTestSupport.reset();
    }

    /** The doctor's quick-reply groups as the stand-in backend holds them. */
    public static JsonArray groups() {
        return AppTestSupport.backend().state().list("quickReplyGroups");
    }

    /** The shown view whose text is {@code text}, or null. */
    public static TextView text(View view, String text) {
        // A match needs both the exact text and isShown, so equal text in hidden views is skipped.
        // The search is depth-first, so the first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text of the screen (or of its open dialog) where it takes the tap. */
    public static void tap(View root, String text) {
        View view = text(root, text);
        // Fails with the sought text as its message when no shown view carries it.
        assertNotNull(text, view);
        // The label itself is often not clickable, so the loop climbs to the first clickable
        // ancestor, such as the row holding it. It relies on some ancestor being clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives the click's posted work 100 ms of clock time before the next step.
        AppTestSupport.idleFor(100);
    }

    public static View screen(Activity activity) {
        // The decor view is the root of the activity's window, so searches from it cover the whole
        // screen.
        return activity.getWindow().getDecorView();
    }

    private static void openDrawer(ChattingActivity chat) {
        // The function drawer must be opened first: text() only finds shown views, so the 快捷回复
        // entry is found only once the drawer is open.
        chat.findViewById(R.id.ib_function_drawer_switch).performClick();
        AppTestSupport.idleFor(100);
        tap(screen(chat), "快捷回复");
    }

    /** Taps the group's row beside its name (the name itself takes taps only while editing). */
    private static ActivityController<ResponseSpeechActivity> openGroup(ManageReplyGroupsActivity manage, String name) {
        // Walks up from the name label to the row container with id ll_item and clicks that row.
        View row = text(screen(manage), name);
        while (row.getId() != R.id.ll_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Returns the controller of the screen that the row click started.
        return startedActivity(ResponseSpeechActivity.class);
    }

    private static void drag(View list, int action, float x, float y) {
        // Each event gets the current uptime as both its down time and event time, with meta state
        // 0.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Advances the clock 20 ms after each event so the list's posted work runs between events.
        AppTestSupport.idleFor(20);
    }

    /**
     * Builds a two-property JSON object, used both for groups (groupId, groupName) and for phrases
     * (commonContentId, commonContent).
     */
    private static JsonObject item(String idKey, int id, String textKey, String text) {
        JsonObject item = new JsonObject();
        item.addProperty(idKey, id);
        item.addProperty(textKey, text);
        return item;
    }

    @Test
    public void aPhraseGoesIntoTheInputAndGroupsAndPhrasesAreManaged() {
        ChattingActivity.gotoChattingActivity(signInToMain(), 70002, 50002);
        AppTestSupport.idle();
        ActivityController<ChattingActivity> chatController = startedActivity(ChattingActivity.class);
        ChattingActivity chat = chatController.get();
        openDrawer(chat);
        // Choosing the group 用药 and then one of its phrases puts the phrase text into the input
        // box.
        tap(screen(chat), "用药");
        tap(screen(chat), "服药期间请勿饮酒。");
        EditText input = (EditText) chat.findViewById(R.id.editTextMiddle);
        assertEquals("服药期间请勿饮酒。", input.getText().toString());

        // manage the groups: add one
        openDrawer(chat);
        chat.findViewById(R.id.qre_manage_btn).performClick();
        ManageReplyGroupsActivity manage = startedActivity(ManageReplyGroupsActivity.class).get();
        // The count label shows the number of groups against the limit of 30: two before the add
        // and three after it.
        assertEquals("已设常用语（2/30）", ((TextView) manage.findViewById(R.id.tv_group_num)).getText().toString());
        manage.findViewById(R.id.btn_add_cate).performClick();
        // The add button opens a dialog, and that dialog's own decor view is searched for the name
        // field and the submit button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_input_content)).setText("复诊");
        dialog.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.idleFor(100);
        assertEquals("已设常用语（3/30）", ((TextView) manage.findViewById(R.id.tv_group_num)).getText().toString());

        // in edit mode the first group is dragged by its handle below the second
        tap(screen(manage), "管理");
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.reply_view);
        View first = text(list, "问候");
        // Walks up to the RecyclerView's direct child, the row whose top and height place the
        // touch.
        while (first.getParent() != list) {
            first = (View) first.getParent();
        }
        View handle = first.findViewById(R.id.ll_move);
        // The touch goes to the middle of the handle across and the middle of the first row down.
        // With rows 100 px high at top 0, y starts at 50 and the moves reach 150 and then 200,
        // past the second row's middle.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        drag(list, MotionEvent.ACTION_DOWN, x, y);
        drag(list, MotionEvent.ACTION_MOVE, x, y + first.getHeight());
        drag(list, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.5f);
        drag(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        // A full second lets the drop settle before the backend's order is read.
        AppTestSupport.idleFor(1000);
        // The drop reordered the backend list itself, so 用药 is now its first group.
        assertEquals("用药", groups().get(0).getAsJsonObject().get("groupName").getAsString());
        // 完成 leaves edit mode, so a row click opens its group again.
        tap(screen(manage), "完成");

        // the phrases of the new group: add one in the editor
        ActivityController<ResponseSpeechActivity> phrases = openGroup(manage, "复诊");
        phrases.get().findViewById(R.id.btn_add_cate).performClick();
        EditCommonUseActivity editor = startedActivity(EditCommonUseActivity.class).get();
        ((EditText) editor.findViewById(R.id.id_editor_detail)).setText("请一周后来复诊。");
        tap(screen(editor), "保存");
        // Saving finishes the editor screen.
        assertEquals(true, editor.isFinishing());
        // Pausing and resuming the phrase screen runs its resume path, after which the new phrase
        // is expected in its list.
        phrases.pause().resume();
        AppTestSupport.idleFor(100);
        assertNotNull(text(screen(phrases.get()), "请一周后来复诊。"));

        // back in the chat the open drawer has the new group and phrase
        chatController.pause().resume();
        AppTestSupport.idleFor(100);
        // Cleared so that the assertion sees only the newly chosen phrase.
        input.setText("");
        tap(screen(chat), "复诊");
        tap(screen(chat), "请一周后来复诊。");
        assertEquals("请一周后来复诊。", input.getText().toString());
        assertNull(text(screen(chat), "您好，我是李医生，很高兴为您服务。"));
    }

    @Test
    public void thirtyGroupsAHundredPhrasesAnd350CharactersAtMostAndNoEmptyName() {
        JsonArray groups = groups();
        // Pads the backend to 29 groups, whatever number are seeded, so that one add reaches the
        // limit of 30. With 2 seeded, i runs from 2 to 28 and adds 27 groups with ids 902 to 928.
        for (int i = groups.size(); i < 29; i++) {
            JsonObject group = item("groupId", 900 + i, "groupName", "分组" + i);
            group.add("quickReplyContentList", new JsonArray());
            groups.add(group);
        }
        JsonArray phrases = groups.get(0).getAsJsonObject().getAsJsonArray("quickReplyContentList");
        // Fills the first group's phrase list up to the 100-phrase limit.
        for (int i = phrases.size(); i < 100; i++) {
            phrases.add(item("commonContentId", 9000 + i, "commonContent", "常用语" + i));
        }
        AppTestSupport.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // Opens the management screen directly from the application context, with no chat open.
        Navigater.gotoManageQuickReplyActivity(app);
        ManageReplyGroupsActivity manage = startedActivity(ManageReplyGroupsActivity.class).get();

        manage.findViewById(R.id.btn_add_cate).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText name = (EditText) dialog.findViewById(R.id.et_input_content);
        // A name made only of spaces is rejected with the same toast as an empty name.
        name.setText("  ");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("分组名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("第30组");
        dialog.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.idleFor(100);
        // The valid name makes the 30th group in the backend.
        assertEquals(30, groups.size());
        // Cleared so that a null latest dialog below shows that no dialog opened at the limit.
        ShadowDialog.reset();
        manage.findViewById(R.id.btn_add_cate).performClick();
        assertEquals("分组数已达到30个上限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // 问候 is the first seeded group, the one filled to 100 phrases, so its add button only
        // shows the limit toast.
        ResponseSpeechActivity group = openGroup(manage, "问候").get();
        group.findViewById(R.id.btn_add_cate).performClick();
        assertEquals("常用语数已达到100条上限", ShadowToast.getTextOfLatestToast());

        Navigater.gotoEditCommonUseActivity(app, "1", null, 1);
        EditText phrase = (EditText) startedActivity(EditCommonUseActivity.class).get().findViewById(R.id.id_editor_detail);
        // 349 copies of one character are set and two more are appended, yet the field holds 350.
        // The input is therefore capped at 350: the extra character is dropped and the toast
        // appears.
        phrase.setText(new String(new char[349]).replace('\0', '字'));
        phrase.append("多出");
        assertEquals(350, phrase.length());
        assertEquals("超出350字限制，请精简后保存", ShadowToast.getTextOfLatestToast());
    }
}

package jd.cdyjy.inquire.ui;

import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.signInToMain;
import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: the chat's quick-reply drawer and the screens that manage its groups and phrases. */
@RunWith(RobolectricTestRunner.class)
public class ChattingPanelQuickReplyFragmentTest {

    private JsonArray seededGroups;

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @Before
    public void keepGroups() {
        seededGroups = groups().deepCopy();
    }

    @After
    public void tearDown() {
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
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTestSupport.idleFor(100);
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void openDrawer(ChattingActivity chat) {
        chat.findViewById(R.id.ib_function_drawer_switch).performClick();
        AppTestSupport.idleFor(100);
        tap(screen(chat), "快捷回复");
    }

    @Test
    public void aPhraseGoesIntoTheInputAndGroupsAndPhrasesAreManaged() {
        ChattingActivity.gotoChattingActivity(signInToMain(), 70002, 50002);
        AppTestSupport.idle();
        ActivityController<ChattingActivity> chatController = startedActivity(ChattingActivity.class);
        ChattingActivity chat = chatController.get();
        openDrawer(chat);
        tap(screen(chat), "用药");
        tap(screen(chat), "服药期间请勿饮酒。");
        EditText input = (EditText) chat.findViewById(R.id.editTextMiddle);
        assertEquals("服药期间请勿饮酒。", input.getText().toString());

        // manage the groups: add one
        openDrawer(chat);
        chat.findViewById(R.id.qre_manage_btn).performClick();
        ManageReplyGroupsActivity manage = startedActivity(ManageReplyGroupsActivity.class).get();
        assertEquals("已设常用语（2/30）", ((TextView) manage.findViewById(R.id.tv_group_num)).getText().toString());
        manage.findViewById(R.id.btn_add_cate).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_input_content)).setText("复诊");
        dialog.findViewById(R.id.tv_submit).performClick();
        AppTestSupport.idleFor(100);
        assertEquals("已设常用语（3/30）", ((TextView) manage.findViewById(R.id.tv_group_num)).getText().toString());

        // the phrases of the new group (a tap on its row, beside the name): add one in the editor
        View row = text(screen(manage), "复诊");
        while (row.getId() != R.id.ll_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        ActivityController<ResponseSpeechActivity> phrases = startedActivity(ResponseSpeechActivity.class);
        phrases.get().findViewById(R.id.btn_add_cate).performClick();
        EditCommonUseActivity editor = startedActivity(EditCommonUseActivity.class).get();
        ((EditText) editor.findViewById(R.id.id_editor_detail)).setText("请一周后来复诊。");
        tap(screen(editor), "保存");
        assertEquals(true, editor.isFinishing());
        phrases.pause().resume();
        AppTestSupport.idleFor(100);
        assertNotNull(text(screen(phrases.get()), "请一周后来复诊。"));

        // back in the chat the open drawer has the new group and phrase
        chatController.pause().resume();
        AppTestSupport.idleFor(100);
        input.setText("");
        tap(screen(chat), "复诊");
        tap(screen(chat), "请一周后来复诊。");
        assertEquals("请一周后来复诊。", input.getText().toString());
        assertNull(text(screen(chat), "您好，我是李医生，很高兴为您服务。"));
    }
}

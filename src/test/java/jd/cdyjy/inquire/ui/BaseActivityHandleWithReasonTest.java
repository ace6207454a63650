/*
 * Two tests of the reason screen that the history's row buttons open. The first refuses an inquiry
 * with a preset reason and checks the backend record, the screen's success result, and that the
 * result removes the row's button and the patient from the first list. The second checks the
 * screen's rules: a reason must be picked, a typed reason is limited to 20 characters, and a
 * missing inquiry yields a failed result with its message. `reasonRequest` skips other queued
 * starts to find the reason screen's request, and `reason()` finds a checkbox by its label.
 */
package jd.cdyjy.inquire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.MainActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10: refusing or finishing an inquiry with a reason, from the history screen that a list row
 * opens, against the stand-in backend; and the reason screen's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityHandleWithReasonTest extends InquiryFlow {
    @Test
    public void refusingAWaitingInquiryWithAReasonTakesItOffTheWaitingList() {
        MainActivity main = open();
        PatientInquiryHistoryDetail history = history(main, "王芳");
        // Taps refuse on the history row labelled "80001".
        row(historyList(history), "80001").findViewById(R.id.reject_tv).performClick();

        ShadowActivity.IntentForResult request = reasonRequest(history);
        BaseActivityHandleWithReason reasons = AppTestSupport.launch(request.intent);
        assertEquals("选择拒诊原因", ((TextView) reasons.findViewById(R.id.central_title)).getText().toString());
        reason(reasons, "非本科室疾病").performClick();
        reasons.findViewById(R.id.right_menu).performClick();
        AppTestSupport.idle();

        // A successful submit finishes the screen with `HANDLE_SUCCESS`, and the backend record
        // holds the new status and the chosen text.
        assertTrue(reasons.isFinishing());
        assertEquals(BaseActivityHandleWithReason.HANDLE_SUCCESS, shadowOf(reasons).getResultCode());
        assertEquals(12, inquiry(70001).get("diagStatus").getAsInt());
        assertEquals("非本科室疾病", inquiry(70001).get("diagDesc").getAsString());
        // Passing the result back makes the history refresh. Afterwards the refuse button is no
        // longer shown, and the patient is gone from the first list.
        shadowOf(history).receiveResult(request.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        AppTestSupport.idle();
        assertFalse(row(historyList(history), "80001").findViewById(R.id.reject_tv).isShown());
        assertFalse(names(list(main, 0)).contains("王芳"));
    }

    @Test
    public void theReasonScreenWantsAReasonAndAtMostTwentyCharactersOfItsOwnAndReportsAGoneInquiry() {
        PatientInquiryHistoryDetail history = history(open(), "刘洋");
        row(historyList(history), "80006").findViewById(R.id.finish_tv).performClick();
        ShadowActivity.IntentForResult request = reasonRequest(history);

        BaseActivityHandleWithReason reasons = AppTestSupport.launch(request.intent);
        // Submitting before any reason is picked only shows a toast.
        reasons.findViewById(R.id.right_menu).performClick();
        assertEquals("请选择完成诊断原因", ShadowToast.getTextOfLatestToast());
        reason(reasons, "其他原因").performClick();
        EditText other = (EditText) reasons.findViewById(R.id.inputOtherReason);
        assertTrue(other.isShown());
        // This text is 21 characters (9, a comma, then 11), one over the limit. The toast follows,
        // and status 2 shows nothing reached the backend.
        other.setText("患者要求到医院复查，线上问诊已无法继续处理");
        reasons.findViewById(R.id.right_menu).performClick();
        AppTestSupport.idle();
        assertEquals("输入的原因，不能超过20字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, inquiry(70006).get("diagStatus").getAsInt());

        // Removes the record from the list that `inquiries()` returns, so the next submit finds no
        // inquiry.
        inquiries().remove(inquiry(70006));
        // 9 characters, within the limit, so this submit does reach the backend.
        other.setText("患者要求到医院复查");
        reasons.findViewById(R.id.right_menu).performClick();
        AppTestSupport.idle();
        // A failed submit still returns a result: `HANDLE_FAILED`, with the backend's message in
        // the `reason` extra.
        assertEquals(BaseActivityHandleWithReason.HANDLE_FAILED, shadowOf(reasons).getResultCode());
        assertEquals("诊断信息不存在", shadowOf(reasons).getResultIntent().getStringExtra("reason"));
    }

    /** The history's request for the reason screen (Robolectric queues plain starts there too). */
    private static ShadowActivity.IntentForResult reasonRequest(PatientInquiryHistoryDetail history) {
        // Each call removes one queued request, including plain starts, until one names
        // `BaseActivityHandleWithReason`. If the queue runs out, the call returns null and
        // `request.intent` throws.
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(history).getNextStartedActivityForResult();
        } while (!BaseActivityHandleWithReason.class.getName().equals(request.intent.getComponent().getClassName()));
        return request;
    }

    private static RecyclerView historyList(PatientInquiryHistoryDetail history) {
        return (RecyclerView) history.findViewById(R.id.recyclerView);
    }

    /**
     * Looks in each child of the layout for a view with id `reason` and skips children without
     * one. It returns the first box whose label matches and fails the test if there is none.
     */
    private static CheckBox reason(BaseActivityHandleWithReason reasons, String text) {
        ViewGroup layout = (ViewGroup) reasons.findViewById(R.id.reasonLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View box = layout.getChildAt(i).findViewById(R.id.reason);
            if (box != null && text.contentEquals(((CheckBox) box).getText())) {
                return (CheckBox) box;
            }
        }
        throw new AssertionError("no reason " + text);
    }
}

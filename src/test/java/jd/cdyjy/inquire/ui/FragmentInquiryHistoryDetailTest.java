/*
 * Opens a patient's inquiry history from a waiting-list row through the InquiryFlow helpers and
 * checks its rows and actions against the backend inquiries. Rows are found by the end of their
 * order number or patient name, so "80001" matches a row whose order number ends with it.
 * Accepting changes the backend status and starts the chat, while calling back records a count
 * only on the inquiry tapped.
 */
package jd.cdyjy.inquire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: a patient's inquiry history, opened from a row of the waiting list, with its actions,
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentInquiryHistoryDetailTest extends InquiryFlow {
    @Test
    public void theHistoryShowsThePatientsCurrentAndEndedInquiriesAndAcceptingOpensTheChat() {
        PatientInquiryHistoryDetail history = history(open(), "王芳");
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);

        // The row of the patient's current inquiry, which shows the current label.
        View current = row(list, "80001");
        assertEquals("王芳", text(current, R.id.patientName));
        assertEquals("34岁", text(current, R.id.patientAge));
        assertTrue(current.findViewById(R.id.current_inquiry_label_layout).isShown());
        assertEquals("咳嗽一周，夜间加重", text(current, R.id.illnessDescription));
        // The 80005 row is an ended inquiry and shows the history label.
        assertTrue(row(list, "80005").findViewById(R.id.history_inquiry_label_layout).isShown());

        row(list, "80001").findViewById(R.id.accept_tv).performClick();
        AppTestSupport.idle();

        // Accepting moved inquiry 70001 to status 2.
        assertEquals(2, inquiry(70001).get("diagStatus").getAsInt());
        assertEquals("接诊成功", ShadowToast.getTextOfLatestToast());
        assertTrue(history.isFinishing());
        // The next intent started on the application is the chat, carrying the accepted inquiry as
        // a serializable extra.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(70001, ((InquiryDetailEntity) chat.getSerializableExtra("inquiry_detail")).diagId);
    }

    @Test
    public void callingBackGoesToTheTappedPhoneInquiryOfThePatient() {
        PatientInquiryHistoryDetail history = history(open(), "刘洋");

        row((RecyclerView) history.findViewById(R.id.recyclerView), "80006").findViewById(R.id.call_back_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        // Only the tapped inquiry 70006 gains callBacks = 1, while the patient's other inquiry,
        // 70003, gets no such property.
        assertEquals(1, inquiry(70006).get("callBacks").getAsInt());
        assertTrue(!inquiry(70003).has("callBacks"));
        assertEquals("正在为您拨通电话，请稍后", ShadowToast.getTextOfLatestToast());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Checks two entry points in one signed-in run. First, the inquiry detail page that Navigater
 * opens shows its title. Second, the patient note page opens when the React module is called with
 * the chat resumed as its host; the test reads the note on that page, then resumes the page as
 * host and calls the module again, which finishes the page and hands back the edited note with
 * RESULT_OK.
 */
package com.jd.dh.app.ui.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.module.JDApplicationModule;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import jd.cdyjy.inquire.ui.InquiryFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 13: the inquiry detail page that Navigater opens, and the patient note page that the chat's
 * patient file tab opens when its page asks (JDApplicationModule), handing the edited note back.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientRemarkActivityTest extends InquiryFlow {

    @Test
    public void theInquiryDetailAndThePatientNotePageOpenFromTheirStartersAndTheNoteComesBack() {
        MainActivity main = signedIn();
        Navigater.gotoInquiryDetailActivity(main);
        Activity detail = next(main);
        assertEquals("问诊详情", ((Toolbar) detail.findViewById(R.id.base_toolbar)).getTitle().toString());

        ChattingActivity.gotoChattingActivity(main, 70002L, 50002L);
        AppTestSupport.idle();
        ChattingActivity chat = AppTestSupport.<ChattingActivity>launch(AppTestSupport.nextStarted());
        // A fresh React context whose resumed host is the chat, so the module starts the note page
        // from the chat for a result.
        ReactApplicationContext react = new ReactApplicationContext(chat);
        react.onHostResume(chat);
        new JDApplicationModule(react).IHPatinetPushToPatientNotePage("按时服药", "50002");
        // The note page is built from the intent the chat started for a result, carrying the note
        // and the patient id.
        PatientRemarkActivity remark = AppTestSupport.<PatientRemarkActivity>launch(shadowOf(chat).getNextStartedActivityForResult().intent);
        assertTrue(text(remark.getWindow().getDecorView()).contains("patientNote = 按时服药"));

        // Moves the host to the note page, so the second module call acts on that page and not on
        // the chat.
        react.onHostResume(remark);
        new JDApplicationModule(react).IHPatientNotePageBackToPreviousPageWithNote("按时服药，每周复查");
        assertTrue(remark.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        assertEquals("按时服药，每周复查", shadowOf(remark).getResultIntent().getStringExtra("patientNote"));
    }

    /**
     * Joins, depth first, the text of every TextView under the view; other views add nothing. This
     * lets the test find the note wherever the layout puts it.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}

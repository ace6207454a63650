package com.jd.dh.app.api.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.ui.certify.CertifyStep1;
import com.jd.dh.app.ui.certify.CertifyOnline;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The certification state the home tab and the gated screens rest on: the server's three statuses
 * as one state, one step changed, and the dialog that says what a state still lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DocStateHelperTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        AppTestSupport.reset();
    }

    @Test
    public void theServersStatusesMakeOneStateAndAStepCanChangeAlone() {
        assertEquals(DocState.NOT_NOT_NOT, DocStateHelper.convertState(audit(null, null, null)));
        assertEquals(DocState.DONE_ING_NOT, DocStateHelper.convertState(audit(2, 1, 0)));
        assertEquals(DocState.DONE_DONE_DONE, DocStateHelper.convertState(audit(2, 2, 2)));
        assertEquals(DocState.UNKOWN, DocStateHelper.convertState(audit(2, 5, 0)));

        assertArrayEquals(new int[]{0, 0, 0}, DocStateHelper.getDocStateIntArray());
        DocStateHelper.updateState(DocState.DONE_NOT_NOT.index);
        DocStateHelper.updateDocSingleState(DocStateHelper.POSITION_PRACTICE_STATUS, DocStateHelper.STATE_ING);
        assertEquals(DocState.DONE_ING_NOT.index, DocStateHelper.getState());
    }

    @Test
    public void theDialogSaysWhatTheStateLacksAndLeadsToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] titles = activity.getResources().getStringArray(R.array.doc_state_title);

        DocStateHelper.showDialogByState(activity, DocState.NOT_NOT_NOT.index);
        assertEquals(CertifyStep1.class.getName(), confirm(titles[1]).getComponent().getClassName());
        DocStateHelper.showDialogByState(activity, DocState.DONE_NOT_DONE.index);
        assertEquals(CertifyOnline.class.getName(), confirm(titles[4]).getComponent().getClassName());
    }

    private static Intent confirm(String title) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static HomeDoctorAuditInfo audit(Integer qualification, Integer practice, Integer service) {
        HomeDoctorAuditInfo audit = new HomeDoctorAuditInfo();
        audit.qualificationStatus = qualification;
        audit.practiceStatus = practice;
        audit.serviceStatus = service;
        return audit;
    }
}

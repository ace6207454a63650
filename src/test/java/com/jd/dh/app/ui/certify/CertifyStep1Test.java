/*
 * Puts the backend's certification record into a nothing-submitted state before each test and
 * restores its seeded top-level entries after. The tests then drive the certification screens:
 * step 1 with the hospital search and the department and title pickers, the expertise page, step 2
 * with a picture and the agreement, and the submitted page. Pickers run as separate activities,
 * and returnResult hands each one's result back to the screen that opened it. Native graphics mode
 * lets Bitmap draw and compress a real PNG for the picture step. The last assertions read what the
 * screens sent to the server.
 */
package com.jd.dh.app.ui.certify;

import static com.jd.rm.AppTestSupport.launch;
import static com.jd.rm.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** Job 31: a doctor who has submitted nothing certifies from the mine tab, step by step. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertifyStep1Test {

    /**
     * A live object in the backend state; what the screens submit lands here.
     */
    private JsonObject certification;
    /**
     * Deep copy taken before the changes; only keys present in it are put back, so a top-level key
     * that a test adds would stay.
     */
    private JsonObject seeded;

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @Before
    public void nothingSubmitted() {
        certification = AppTestSupport.backend().state().object("certification");
        seeded = certification.deepCopy();
        JsonObject qualification = new JsonObject();
        qualification.addProperty("pin", AppTestSupport.DOCTOR_PIN);
        qualification.addProperty("qualificationStatus", 0);
        // Replaces qualification with a record holding only the pin and status 0.
        certification.add("qualification", qualification);
        // All three audit statuses are set to 0.
        for (String status : new String[]{"qualificationStatus", "practiceStatus", "serviceStatus"}) {
            certification.getAsJsonObject("auditInfo").addProperty(status, 0);
        }
    }

    @After
    public void restore() {
        for (Map.Entry<String, JsonElement> entry : seeded.entrySet()) {
            certification.add(entry.getKey(), entry.getValue());
        }
        AppTestSupport.reset();
    }

    @Test
    public void certificationFromMineTabReachesTheSubmittedPage() throws Exception {
        Activity main = launch(AppTestSupport.signIn());
        // Switches to the mine tab, whose not-certified link starts step 1.
        main.findViewById(R.id.main_tab_user_rt).performClick();
        AppTestSupport.idle();
        main.findViewById(R.id.mine_not_ceri_goto).performClick();
        Activity step1 = launch(nextStarted());

        ((EditText) step1.findViewById(R.id.certify_step1_name)).setText("李明");
        step1.findViewById(R.id.certify_step1_hospital).performClick();
        Activity search = launch(nextStarted());
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("第二", false);
        // 400 ms of real sleep and then an idle give the search on the query time to finish before
        // the list is read.
        Thread.sleep(400);
        AppTestSupport.idle();
        RecyclerView hospitals = search.findViewById(R.id.search_list);
        // Measuring and laying out at 1000 by 1000 makes the RecyclerView create its child views;
        // without it getChildAt(0) returns null.
        hospitals.measure(1000, 1000);
        hospitals.layout(0, 0, 1000, 1000);
        hospitals.getChildAt(0).performClick();
        // Hands the chosen hospital back to step 1.
        returnResult(step1, search);

        step1.findViewById(R.id.certify_step1_department).performClick();
        Activity departments = launch(nextStarted());
        ((ListView) departments.findViewById(R.id.department_level1_list)).performItemClick(null, 0, 0);
        ((ListView) departments.findViewById(R.id.department_level2_list)).performItemClick(null, 1, 0);
        // The department was picked at first-level position 0 and second-level position 1.
        returnResult(step1, departments);

        step1.findViewById(R.id.certify_step1_doc_title).performClick();
        // The title list is a fragment tagged doc_title in the platform FragmentManager; position
        // 3 is chosen from it.
        AppTestSupport.idle();
        ((ListView) step1.getFragmentManager().findFragmentByTag("doc_title").getView()).performItemClick(null, 3, 0);
        assertEquals("第二人民医院", text(step1, R.id.certify_step1_hospital));
        assertEquals("心血管内科", text(step1, R.id.certify_step1_department));
        assertEquals("主任医师", text(step1, R.id.certify_step1_doc_title));
        // With all fields filled, next moves on and step 1 finishes.
        step1.findViewById(R.id.next_btn).performClick();
        AppTestSupport.idle();
        assertTrue(step1.isFinishing());

        // Both texts are long enough to pass the length check that the second test trips.
        Activity adept = launch(nextStarted());
        ((EditText) adept.findViewById(R.id.certify_adept_adept)).setText("慢性咳嗽、哮喘与慢阻肺的诊治");
        ((EditText) adept.findViewById(R.id.certify_adept_introduction)).setText("从事呼吸内科临床工作二十年。");
        adept.findViewById(R.id.next_btn).performClick();
        AppTestSupport.idle();

        Activity step2 = launch(nextStarted());
        pickPicture(step2);
        // The counter reads 1/5 after one picture.
        assertEquals("1/5", text(step2, R.id.num_tv));
        ((CheckBox) step2.findViewById(R.id.certify_step2_accept_cb)).setChecked(true);
        step2.findViewById(R.id.certify_step2_next).performClick();
        AppTestSupport.idle();

        Activity submitted = launch(nextStarted());
        assertEquals(CertifyPostSuccessActivity.class, submitted.getClass());
        assertEquals(submitted.getString(R.string.certify_post_success_title), text(submitted, R.id.certify_step1_title));
        // The record the server now holds for the doctor.
        JsonObject sent = certification.getAsJsonObject("qualification");
        assertEquals("李明", sent.get("name").getAsString());
        // These are the ids expected for the hospital, department and title picked above; the
        // title picked at position 3 is expected as titleId 4.
        assertEquals(302, sent.get("hospitalId").getAsLong());
        assertEquals(1102, sent.get("secondDepartmentId").getAsLong());
        assertEquals(4, sent.get("titleId").getAsLong());
        assertEquals("从事呼吸内科临床工作二十年。", sent.get("introduction").getAsString());
        // The picture was uploaded first, and the record holds its URL under /yiyaoapp/jfs/ on the
        // backend.
        assertTrue(sent.get("imgs").getAsString().startsWith(AppTestSupport.backend().baseUrl() + "/yiyaoapp/jfs/"));
        // Status 1 after submission, set to 0 before the test.
        assertEquals(1, sent.get("qualificationStatus").getAsInt());
    }

    @Test
    public void stepsHoldBackEmptyFieldsShortTextsAndMissingPicturesOrAgreement() throws Exception {
        // Navigater opens each step directly, so every gate is tested on its own without the full
        // flow.
        Navigater.gotoCertify1(launch(AppTestSupport.signIn()));
        Activity step1 = launch(nextStarted());
        ((EditText) step1.findViewById(R.id.certify_step1_name)).setText("李明");
        // With only the name filled, next stays disabled.
        assertFalse(step1.findViewById(R.id.next_btn).isEnabled());

        // Opens the expertise page directly from step 1.
        Navigater.gotoCertifyPersonInfo(step1);
        Activity adept = launch(nextStarted());
        ((EditText) adept.findViewById(R.id.certify_adept_adept)).setText("咳嗽");
        ((EditText) adept.findViewById(R.id.certify_adept_introduction)).setText("医生");
        adept.findViewById(R.id.next_btn).performClick();
        AppTestSupport.idle();
        // Texts that are too short give a toast, no next screen, and nothing stored as adept.
        assertEquals("擅长与简介请填写超过10个字", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(certification.getAsJsonObject("qualification").has("adept"));

        Navigater.gotoCertifyStep2(adept);
        Activity step2 = launch(nextStarted());
        View next = step2.findViewById(R.id.certify_step2_next);
        // Next is disabled with no picture and enabled once one is added.
        assertFalse(next.isEnabled());
        pickPicture(step2);
        assertTrue(next.isEnabled());
        next.performClick();
        AppTestSupport.idle();
        // Without the agreement box checked, the tap gives a toast, starts nothing and stores no
        // imgs.
        assertEquals("请阅读并同意医生服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(certification.getAsJsonObject("qualification").has("imgs"));
    }

    /** Taps the grid's empty slot and hands back a picture as the image selector does. */
    private static void pickPicture(Activity step2) throws Exception {
        // Draws a 400 by 300 PNG of one colour into the cache dir, so the selector can hand back a
        // real file.
        File picture = new File(step2.getCacheDir(), "licence.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The last child of the grid is taken as the empty slot; tapping its image must start
        // ImgSelActivity.
        ViewGroup grid = step2.findViewById(R.id.img_container_grid);
        ((ImageViewWithMark) grid.getChildAt(grid.getChildCount() - 1)).getImg().performClick();
        Intent selector = nextStarted();
        assertEquals(ImgSelActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // Returns the path list under ImgSelActivity.INTENT_RESULT, as the selector would; the
        // idle then lets the step handle it.
        shadowOf(step2).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, paths));
        AppTestSupport.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the result that picker set back to the screen that started it. */
    private static void returnResult(Activity from, Activity picker) {
        // The picker must have finished; its result code and intent reach from under the picker's
        // own start intent.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.idle();
    }
}

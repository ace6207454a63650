package com.jd.dh.app.ui.prescription.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21: writing a prescription in the native editor, and the editor's rules. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionEditActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        AppTestSupport.reset();
    }

    /** The signed-in doctor's main screen. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup().get();
        AppTestSupport.idle();
        return main;
    }

    /** The activity that {@code from} started last (the shadow hands them newest first), or null. */
    static ShadowActivity.IntentForResult started(Activity from) {
        ShadowActivity.IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // older ones, e.g. the main screen the login opened
        }
        return last;
    }

    /** Starts the activity that {@code from} started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from).intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /** Checks that {@code child} closed with RESULT_OK and hands its result to {@code parent}. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        shadowOf(parent).receiveResult(child.getIntent(), Activity.RESULT_OK, shadowOf(child).getResultIntent());
        AppTestSupport.idle();
    }

    /** The text a drug row of the editor shows in {@code id}. */
    private static String rowText(LinearLayout rows, int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void writesAPrescriptionForAnInquiry() throws Exception {
        MainActivity main = main();
        JsonObject inquiry = AppTestSupport.backend().state().find(
                AppTestSupport.backend().state().list("inquiries"), "diagId", "70001");
        Navigater.writePrescription(main, new Gson().fromJson(inquiry, InquireBean.class), 1);
        PrescriptionEditActivity edit = next(main, PrescriptionEditActivity.class);
        assertEquals("王芳", ((TextView) edit.findViewById(R.id.prescription_detail_top_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.presciption_detail_diag)).setText("急性支气管炎");
        LinearLayout rows = edit.findViewById(R.id.prescription_detail_rp_container);
        assertEquals(1, rows.getChildCount());

        // Add: search the catalogue, pick a drug, give its usage.
        rows.getChildAt(0).findViewById(R.id.rp_item_empty).performClick();
        SearchRpActivity search = next(edit, SearchRpActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("阿莫", false);
        Thread.sleep(400);
        AppTestSupport.idle();
        RecyclerView found = search.findViewById(R.id.search_list);
        assertEquals(1, found.getChildCount());
        found.getChildAt(0).performClick();
        RpDetailActivity detail = next(search, RpDetailActivity.class);
        assertEquals("口服", ((EditText) detail.findViewById(R.id.rp_detail_usage_method)).getText().toString());
        ((EditText) detail.findViewById(R.id.rp_detail_per_dosage)).setText("2");
        ((EditText) detail.findViewById(R.id.rp_detail_days)).setText("5");
        ((EditText) detail.findViewById(R.id.rp_detail_amount)).setText("1");
        detail.findViewById(R.id.rp_detail_save).performClick();
        AppTestSupport.idle();
        returnTo(search, detail);
        returnTo(edit, search);

        assertEquals(2, rows.getChildCount());
        assertEquals("阿莫西林胶囊", rowText(rows, 0, R.id.rp_item_name));
        assertEquals("口服, 每日3次, 一次2粒, 用药5天", rowText(rows, 0, R.id.rp_item_tips));
        assertEquals("数量：1盒", rowText(rows, 0, R.id.rp_item_num));

        // Preview on the prescription page, which submits and closes; the editor closes with it.
        edit.findViewById(R.id.presciption_detail_bottom_post_btn).performClick();
        PrescriptionPouchActivity pouch = next(edit, PrescriptionPouchActivity.class);
        String page = PrescriptionPouchActivityTest.pageText(pouch);
        assertTrue(page, page.contains("routeName = prescription\n"));
        JsonObject params = PrescriptionPouchActivityTest.params(page);
        assertEquals("急性支气管炎", params.get("diagnosis").getAsString());
        assertEquals(1, params.get("launchType").getAsInt());
        PrescriptionPouchActivityTest.nativeModule(pouch).prescriptionSubmitSuccess();
        AppTestSupport.idle();
        returnTo(edit, pouch);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /** A drug line with its usage; an amount of 0 leaves it incomplete. */
    private static JsonObject drug(long drugId, String name, int amount) {
        JsonObject drug = new JsonObject();
        drug.addProperty("drugId", drugId);
        drug.addProperty("drugName", name);
        drug.addProperty("drugUnit", "盒");
        drug.addProperty("drugAmount", amount);
        drug.addProperty("days", 3);
        drug.addProperty("perDosage", "1");
        drug.addProperty("useUnit", "粒");
        drug.addProperty("usageMethod", "口服");
        drug.addProperty("frequency", "每日3次");
        return drug;
    }

    /** The editor reopening a rejected prescription of the seeded one's patient with these drugs. */
    private static PrescriptionEditActivity reopen(JsonObject... drugs) {
        JsonObject rx = AppTestSupport.backend().state().find(
                AppTestSupport.backend().state().list("prescriptions"), "rxId", "60002").deepCopy();
        long rxId = 60100 + AppTestSupport.backend().state().list("prescriptions").size();
        rx.addProperty("rxId", rxId);
        rx.add("rxItemDTOS", new JsonArray());
        for (JsonObject drug : drugs) {
            drug.addProperty("rxId", rxId);
            rx.getAsJsonArray("rxItemDTOS").add(drug);
        }
        AppTestSupport.backend().state().list("prescriptions").add(rx);
        MainActivity main = main();
        PrescriptionEditActivity.gotoReopenPrescription(main, rxId);
        return next(main, PrescriptionEditActivity.class);
    }

    private static void delete(LinearLayout rows, int index) {
        rows.getChildAt(index).findViewById(R.id.rp_item_del_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void theAddRowShowsOnlyBelowTheDrugLimit() {
        PrescriptionEditActivity edit = reopen(drug(40001, "阿莫西林胶囊", 1), drug(40002, "硝苯地平控释片", 1),
                drug(40003, "复方甘草片", 1), drug(40004, "布洛芬混悬液", 1), drug(40005, "维生素C片", 1));
        LinearLayout rows = edit.findViewById(R.id.prescription_detail_rp_container);
        assertEquals(5, rows.getChildCount());
        assertEquals("维生素C片", rowText(rows, 4, R.id.rp_item_name));

        delete(rows, 0);
        assertEquals(5, rows.getChildCount());
        assertEquals("硝苯地平控释片", rowText(rows, 0, R.id.rp_item_name));
        assertEquals(View.VISIBLE, rows.getChildAt(4).findViewById(R.id.rp_item_empty).getVisibility());
    }

    @Test
    public void anIncompleteOrOverdosedDrugWithoutRemarksBlocksPosting() {
        PrescriptionEditActivity edit = reopen(drug(40001, "阿莫西林胶囊", 1), drug(40003, "复方甘草片", 0));
        LinearLayout rows = edit.findViewById(R.id.prescription_detail_rp_container);
        TextView remarksTitle = edit.findViewById(R.id.prescription_detail_shuoming_tips);
        EditText remarks = edit.findViewById(R.id.prescription_detail_remark_et);
        View post = edit.findViewById(R.id.presciption_detail_bottom_post_btn);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.rp_label_warn).getVisibility());
        started(edit);
        post.performClick();
        AppTestSupport.idle();
        assertEquals(edit.getString(R.string.app_alert_drug_no_complete), ShadowToast.getTextOfLatestToast());
        assertNull(started(edit));

        delete(rows, 1);
        post.performClick();
        AppTestSupport.idle();
        assertEquals(PrescriptionPouchActivity.class.getName(), started(edit).intent.getComponent().getClassName());

        // More than the drug's most per prescription needs a remark.
        assertEquals("补充说明（选填）", remarksTitle.getText().toString());
        rows.getChildAt(0).findViewById(R.id.rp_item_edit_btn).performClick();
        RpDetailActivity detail = next(edit, RpDetailActivity.class);
        ((EditText) detail.findViewById(R.id.rp_detail_amount)).setText("3");
        detail.findViewById(R.id.rp_detail_save).performClick();
        AppTestSupport.idle();
        returnTo(edit, detail);
        assertEquals("数量：3盒", rowText(rows, 0, R.id.rp_item_num));
        assertEquals("补充说明（必填）", remarksTitle.getText().toString());
        assertEquals("因病情需要，超量开具", remarks.getText().toString());
        remarks.setText("");
        post.performClick();
        AppTestSupport.idle();
        assertEquals(edit.getString(R.string.rp_prescription_detail_tip_rp_overdose), ShadowToast.getTextOfLatestToast());
        assertNull(started(edit));

        remarks.setText("慢性病长期用药");
        post.performClick();
        String page = PrescriptionPouchActivityTest.pageText(next(edit, PrescriptionPouchActivity.class));
        assertEquals("慢性病长期用药", PrescriptionPouchActivityTest.params(page).get("rxRemarks").getAsString());
    }
}

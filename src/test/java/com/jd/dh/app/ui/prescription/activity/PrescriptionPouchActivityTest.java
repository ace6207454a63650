package com.jd.dh.app.ui.prescription.activity;

import static com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivityTest.main;
import static com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.module.JDApplicationModule;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the prescription pages of the React Native host, their parameters and their events. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionPouchActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        AppTestSupport.reset();
    }

    /** What the host shows of the page: module, route and parameters. */
    static String pageText(PrescriptionPouchActivity pouch) {
        ViewGroup root = (ViewGroup) ((ViewGroup) pouch.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    /** The page's "params", the JSON the route builds. */
    static JsonObject params(String page) {
        return JsonParser.parseString(page.replaceAll("(?s).*\nparams = ([^\n]*)\n.*", "$1")).getAsJsonObject();
    }

    /** The app's native module as React Native would create it from the page's package. */
    static JDApplicationModule nativeModule(PrescriptionPouchActivity pouch) {
        for (NativeModule module : pouch.getReactPackage().createNativeModules(new ReactApplicationContext(pouch))) {
            if (module instanceof JDApplicationModule) {
                return (JDApplicationModule) module;
            }
        }
        throw new AssertionError("no JDApplicationModule");
    }

    @Test
    public void medicationManageFromMineReopensARejectedPrescription() {
        MainActivity main = main();
        main.findViewById(R.id.main_tab_user_rt).performClick();
        AppTestSupport.idle();
        main.findViewById(R.id.mine_item_prescription_manage).performClick();
        PrescriptionPouchActivity pouch = next(main, PrescriptionPouchActivity.class);
        String page = pageText(pouch);
        assertTrue(page, page.startsWith("JDReactJDDoctorPrescription\n"));
        assertTrue(page, page.contains("routeName = medicationManage\n"));
        JsonObject params = params(page);
        assertEquals(2, params.size());
        assertTrue(params.get("authFlag").getAsBoolean());
        assertEquals("JD1111", params.get("tenantType").getAsString());

        // The page reopens the rejected prescription 60002: the editor holds a copy of it.
        nativeModule(pouch).reopenPrescription("60002");
        AppTestSupport.idle();
        PrescriptionEditActivity edit = next(pouch, PrescriptionEditActivity.class);
        assertEquals("张伟", ((TextView) edit.findViewById(R.id.prescription_detail_top_name)).getText().toString());
        assertEquals("高血压", ((TextView) edit.findViewById(R.id.presciption_detail_diag)).getText().toString());
        LinearLayout rows = edit.findViewById(R.id.prescription_detail_rp_container);
        assertEquals("复方甘草片", ((TextView) rows.getChildAt(0).findViewById(R.id.rp_item_name)).getText().toString());

        // Its preview asks by the inquiry, as the original prescription was written for one.
        edit.findViewById(R.id.presciption_detail_bottom_post_btn).performClick();
        params = params(pageText(next(edit, PrescriptionPouchActivity.class)));
        assertTrue(params.get("byDiag").getAsBoolean());
        assertEquals(70002, params.get("diagId").getAsLong());
    }

    /** The page that {@code route} opens from the main screen, as the inquiry lists and the chat open it. */
    private static String route(MainActivity main, String route) {
        RxDetailEntity rx = new RxDetailEntity();
        rx.rxId = 60001;
        rx.diagId = 70004;
        rx.byDiag = true;
        rx.patientId = 50002;
        rx.patientName = "张伟";
        rx.patientSex = 1;
        rx.patientAge = "58岁";
        Navigater.previewPrescriptionForResult(main, rx, 2, route);
        return pageText(next(main, PrescriptionPouchActivity.class));
    }

    @Test
    public void eachRouteHandsThePageItsParameters() {
        MainActivity main = main();
        String page = route(main, "prescription");
        assertTrue(page, page.contains("routeName = prescription\n"));
        assertEquals(JsonParser.parseString("{\"diagId\":70004,\"rxId\":60001,\"launchType\":1}"), params(page));

        page = route(main, "consultSummaryPreview");
        assertTrue(page, page.contains("routeName = consultSummaryPreview\n"));
        assertEquals(JsonParser.parseString("{\"byDiag\":true,\"diagId\":70004,\"rxId\":60001}"), params(page));

        page = route(main, "consultSummary");
        assertTrue(page, page.contains("routeName = consultSummary\n"));
        assertEquals(JsonParser.parseString("{\"patientName\":\"张伟\",\"patientSex\":1,\"patientAge\":\"58岁\","
                + "\"byDiag\":true,\"diagId\":70004,\"doctorPin\":\"doctor_li\",\"doctorName\":\"李明\","
                + "\"doctorTitle\":\"副主任医师\",\"departmentCode\":1101,\"departmentName\":\"呼吸内科\","
                + "\"patientId\":\"50002\"}"), params(page));
    }
}

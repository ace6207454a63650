/*
 * Opens the patients' evaluations row of the mine tab and checks the page it starts. The first
 * text in the window names the module on its first line, followed by "key = value" lines carrying
 * the doctor's name, tenant type, pin and login ticket.
 */
package com.jd.dh.app.ui.mine.activity;

import static org.junit.Assert.assertTrue;

import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 30: the patients' evaluations page, the React Native module the host starts with the doctor's session. */
@RunWith(RobolectricTestRunner.class)
public class PatientsEvaluationActivityTest extends MineScreens {

    @Test
    public void mineTabOpensTheEvaluationModuleForTheDoctor() {
        PatientsEvaluationActivity page = open(mineTab(), R.id.mine_item_pingjia);
        List<String> shown = texts(page.getWindow().getDecorView());
        String module = shown.get(0);
        // Each key is matched with a newline on both sides, so a value that only starts with the
        // expected one fails.
        assertTrue(module, module.startsWith("JDReactJDDoctorMine\n"));
        assertTrue(module, module.contains("\ndoctorName = 李明\n"));
        assertTrue(module, module.contains("\ntenantType = JD1111\n"));
        assertTrue(module, module.contains("\nuserPin = " + AppTestSupport.DOCTOR_PIN + "\n"));
        // ws_key must equal the A2 ticket the login helper holds for the signed-in session.
        assertTrue(module, module.contains("\nws_key = " + ClientUtils.getWJLoginHelper().getA2() + "\n"));
    }
}

package com.jd.dh.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The audit info (with the prescription authority) kept for the signed-in doctor: a doctor who
 * signs in after another on the same process gets only what was stored for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoctorInfoManagerTest {

    @Test
    public void eachDoctorGetsOnlyTheAuditInfoStoredForThem() {
        Application app = RuntimeEnvironment.getApplication();
        HomeDoctorAuditInfo first = new HomeDoctorAuditInfo();
        first.rxAuth = 1;
        DoctorInfoManager.getInstance().setDoctorAudit(app, "doctor-a", first);
        assertNull(DoctorInfoManager.getInstance().getDoctorAudit(app, "doctor-b"));
        assertEquals(1, DoctorInfoManager.getInstance().getDoctorAudit(app, "doctor-a").rxAuth);
    }
}

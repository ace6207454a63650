package com.jd.dh.app.ui.mine.fragment;

import static com.jd.dh.app.ui.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.dh.app.ui.mine.activity.SettingsActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the mine tab shows the doctor, the certification state and rows that open their pages. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineScreens {

    @Test
    public void showsTheCertifiedDoctorAndOpensRows() {
        MainActivity main = MineScreens.mineTab();
        assertEquals("李明 副主任医师", text(main, R.id.mine_doc_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_is_doc_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_not_doc_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_doc_cerity1_ic).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_item_docinfo).getVisibility());
        assertEquals("擅长与简介：" + doctor("adept") + " " + doctor("introduction"), text(main, R.id.mine_doc_goodat));

        main.findViewById(R.id.mine_item_inquiry_price).performClick();
        Intent price = shadowOf(main).getNextStartedActivity();
        assertEquals("https://app.yiyaojd.com/service?tenantType=JD1111", ((WebDesc) price.getSerializableExtra("mWebDesc")).getUrl());
        AppTestSupport.idle();
        main.findViewById(R.id.mine_item_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String doctor(String name) {
        return AppTestSupport.backend().state().object("doctor").get(name).getAsString();
    }
}

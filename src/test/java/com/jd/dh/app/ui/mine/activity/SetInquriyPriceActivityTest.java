/*
 * Drives the inquiry price screen's save button through refused and accepted inputs, checking each
 * outcome by its toast and by the price the fake backend stores.
 */
package com.jd.dh.app.ui.mine.activity;

import static com.jd.dh.app.ui.mine.MineScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jd.dh.app.ui.mine.MineScreens;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the inquiry price, from 1 to 600 yuan. */
@RunWith(RobolectricTestRunner.class)
public class SetInquriyPriceActivityTest extends MineScreens {

    @Test
    public void savesAPriceFromOneTo600() {
        mineTab();
        SetInquriyPriceActivity screen = byIntent(SetInquriyPriceActivity.class);
        EditText price = screen.findViewById(R.id.mine_set_price);
        // The field starts with the backend's diagPrice in its BigDecimal.toString form, so the
        // text must match that form exactly.
        assertEquals(AppTestSupport.backend().state().object("doctor").get("diagPrice").getAsBigDecimal().toString(),
                price.getText().toString());

        // Values one cent outside 1 to 600 each get the range toast, so both bounds are checked to
        // the cent.
        for (String refused : new String[]{"0.99", "600.01"}) {
            price.setText(refused);
            tap(screen.getWindow().getDecorView(), "保存");
            assertEquals("问诊价格范围需在¥1.00 - ¥600.00之内", ShadowToast.getTextOfLatestToast());
        }
        // A blank or a lone dot is not a number and gets the fill-in toast instead of the range
        // toast.
        for (String noNumber : new String[]{" ", "."}) {
            price.setText(noNumber);
            tap(screen.getWindow().getDecorView(), "保存");
            assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs closed the screen.
        assertFalse(screen.isFinishing());

        // 600 itself is accepted, so the upper bound is inclusive; the screen then closes and the
        // backend holds 600.
        price.setText("600");
        tap(screen.getWindow().getDecorView(), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(600, AppTestSupport.backend().state().object("doctor").get("diagPrice").getAsInt());
    }
}

package com.jd.dh.app.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static BackendServer server;

    @BeforeClass
    public static void up() throws Exception {
        com.jd.rm.AppTestSupport.start();
    }

    static void settle(long ms) throws Exception {
        com.jd.rm.AppTestSupport.idle();
    }

    static void dump(View v, String indent) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == View.VISIBLE ? "" : " [hidden]") + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void explore() throws Exception {
        Intent intent = com.jd.rm.AppTestSupport.signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(2000);
        Activity a = c.get();
        a.findViewById(com.jd.rm.R.id.main_tab_user_rt).performClick();
        settle(1500);
        String[] rows = System.getProperty("rows", "mine_item_docinfo").split(",");
        for (String row : rows) {
            int id = a.getResources().getIdentifier(row, "id", "com.jd.rm");
            System.out.println("CLICK " + row);
            View v = a.findViewById(id);
            if (v == null) { System.out.println("NO VIEW " + row); break; }
            v.performClick();
            settle(1500);
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + (next==null?"":next.getExtras()));
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    a = Robolectric.buildActivity(cls, next).setup().get();
                    settle(2500);
                } catch (Throwable t) { t.printStackTrace(System.out); break; }
            }
        }
        dump(a.getWindow().getDecorView(), "");
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs()) if (l.type>=5 || l.tag.equals("businessException")) System.out.println("LOG " + l.tag + ": " + l.msg + (l.throwable==null?"":" "+l.throwable));
    }
}

package com.jd.dh.app.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.MainActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The mine tests' base: the stand-in servers for each test class, a new install for each test, and
 * the way through the app (the mine tab after sign-in, the screens it opens).
 */
public abstract class MineScreens extends AppTestSupport {

    /** Signs in as the seeded doctor and shows the main screen's mine tab. */
    public static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup().get();
        AppTestSupport.idle();
        main.findViewById(R.id.main_tab_user_rt).performClick();
        AppTestSupport.idle();
        return main;
    }

    /** Starts and shows a screen that nothing in the app opens, by an intent naming it. */
    public static <T extends Activity> T byIntent(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent().setClassName("com.jd.rm", screen.getName())).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /** Taps the view {@code id} of {@code from}, then starts and shows the screen that the tap opened. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        AppTestSupport.idle();
        return started(from);
    }

    /** Starts and shows the screen that {@code from} last started. */
    public static <T extends Activity> T started(Activity from) {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    /** Taps the view under {@code root} that shows {@code text} (a menu item, a row). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        AppTestSupport.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

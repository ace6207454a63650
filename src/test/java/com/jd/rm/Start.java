/*
 * Runs the app's first-run path as a new user would, in one Robolectric test with native graphics,
 * and records each screen it passes through. The flow goes from the launcher activity through the
 * privacy dialog, the guide pages and the SMS-code login to the main screen's tabs. `open()`
 * builds the activity that the last queued start names, idles, then calls `show()`, which prints
 * the visible texts and writes a numbered PNG. `next()` takes that queued start and fails at once
 * if the previous tap started nothing. The servers are started in `@BeforeClass`, so their system
 * properties are set before Robolectric makes the Application.
 */
package com.jd.rm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The start command (README "Start"): runs the program under Robolectric against the stand-in
 * servers from the launcher activity, as a new user goes: privacy consent, guide, SMS-code login,
 * then the main screen and its three tabs. Prints each screen shown and its visible texts and saves
 * a screenshot of each to target/screens/. Run with {@code mvn -B test -Dtest=Start}; the normal
 * test run leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The path is relative to the working directory; `run()` creates the folder before the first
     * screenshot is written.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Numbers the screenshots in the order they are taken, so the files sort in flow order. JUnit
     * makes a new instance for each test method, so this starts at zero in `run()`.
     */
    private int shot;

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @Test
    public void run() throws IOException {
        SCREENS.mkdirs();
        // Restricting the query to the app's own package means it only returns the app's launcher
        // activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match the package manager returns; `get(0)` throws if the app declares
        // no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // `setClassName` makes the intent explicit, which `classOf()` needs because it reads the
        // component's class name.
        Activity portal = open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // Moves the main looper's clock 2000 ms ahead, so delayed posts from the launcher run
        // before the latest dialog is read.
        AppTestSupport.idleFor(2000);

        // Takes the most recently shown dialog; if none was shown this is null and the next line
        // throws.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.dialog_know_tv).performClick();
        AppTestSupport.idle();

        Activity guide = open(next());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage_splash);
        // Page 0 is already showing, so the loop starts at 1. With 3 pages it visits pages 1 and
        // 2, jumping without animation and idling after each page.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppTestSupport.idle();
        }
        show("guide, last page", guide.getWindow().getDecorView());
        guide.findViewById(R.id.btn_tohome).performClick();

        Activity account = open(next());
        ((EditText) account.findViewById(R.id.phone)).setText(AppTestSupport.DOCTOR_PHONE);
        // `performClick` toggles the box and runs its listener, unlike `setChecked`.
        account.findViewById(R.id.accept_agreement_cb).performClick();
        AppTestSupport.idleFor(1000);
        show("phone number entered", account.getWindow().getDecorView());
        account.findViewById(R.id.get_code).performClick();
        AppTestSupport.idle();
        // The code is read back from `WJLoginHelper` for the same phone number and typed into the
        // code field.
        String code = WJLoginHelper.getSentMsgCode(AppTestSupport.DOCTOR_PHONE);
        System.out.println("(the SMS code sent to " + AppTestSupport.DOCTOR_PHONE + " is " + code + ")");
        ((EditText) account.findViewById(R.id.code)).setText(code);
        show("SMS code entered", account.getWindow().getDecorView());
        account.findViewById(R.id.confirm).performClick();
        AppTestSupport.idle();

        // The cast requires the confirm tap to have started `MainActivity`; any other screen
        // throws `ClassCastException`.
        MainActivity main = (MainActivity) open(next());
        int[] tabs = {R.id.main_tab_discovery_rt, R.id.main_tab_user_rt, R.id.main_tab_home_rt};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            AppTestSupport.idle();
            // The resource entry name becomes the title, so the tab id `main_tab_user_rt` is saved
            // as a file named like `NN-tab_main_tab_user_rt.png`.
            show("tab " + main.getResources().getResourceEntryName(tab), main.getWindow().getDecorView());
        }
    }

    /**
     * `getNextStartedActivity` removes the start from Robolectric's queue, so each started screen
     * is opened only once.
     */
    private Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException("no screen was started");
        }
        return intent;
    }

    /**
     * `setup()` takes the activity through creation to resumed. The `idle()` that follows lets its
     * first loads come back before the screenshot is taken.
     */
    private Activity open(Intent intent) throws IOException {
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        AppTestSupport.idle();
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String title, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + title + ": " + texts);
        // `createBitmap` rejects a zero width or height, and a view that has not been laid out
        // reports 0. The minimum of 1 keeps that case producing a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Filling with white first makes the transparent parts of the window show as white in the
        // PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // `shot` is incremented before formatting, so the first file is `01`. Runs of characters
        // other than letters and digits become `_`, so "privacy dialog" gives
        // `01-privacy_dialog.png`.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first. It skips any view that is not shown, which covers a hidden
     * ancestor too, and skips empty texts. Newlines are flattened so each screen prints on one
     * line.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

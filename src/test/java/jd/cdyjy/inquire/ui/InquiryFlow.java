package jd.cdyjy.inquire.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the inquiry tests: the servers, the way through the app (the inquiry tab after sign-in,
 * its lists and rows, the screens they start) and the backend's inquiries, which each test leaves
 * as it found them.
 */
public abstract class InquiryFlow {
    private static JsonArray kept;

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @Before
    public void keepInquiries() {
        kept = inquiries().deepCopy();
    }

    @After
    public void reset() {
        JsonArray inquiries = inquiries();
        while (inquiries.size() > 0) {
            inquiries.remove(0);
        }
        inquiries.addAll(kept);
        AppTestSupport.reset();
    }

    /** Signs in and opens the main screen. */
    public static MainActivity signedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup().get();
        AppTestSupport.idle();
        return main;
    }

    /** Signs in, opens the main screen and taps its inquiry tab. */
    public static MainActivity open() {
        MainActivity main = signedIn();
        main.findViewById(R.id.main_tab_discovery_rt).performClick();
        AppTestSupport.idle();
        return main;
    }

    /** The history of the patient of this row of the waiting list, opened by its handle button. */
    public static PatientInquiryHistoryDetail history(MainActivity main, String patient) {
        row(list(main, 0), patient).findViewById(R.id.handle_btn).performClick();
        AppTestSupport.pauseBetweenTaps();
        return next(main);
    }

    /** The list of the tab's page: 0 waiting, 1 in progress, 2 finished. */
    static RecyclerView list(MainActivity main, int page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentInquirePages) {
                return (RecyclerView) fragment.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no inquiry tab");
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.patientName);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row of the list that shows this inquiry's order number or patient, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppTestSupport.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                for (int id : new int[]{R.id.patientName, R.id.inquireId}) {
                    TextView view = (TextView) row.findViewById(id);
                    if (view != null && view.isShown() && view.getText().toString().endsWith(text)) {
                        return row;
                    }
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + names(list));
    }

    /** Starts the screen that {@code from} started last, as the host would, and lets it load. */
    public static <T extends Activity> T next(Activity from) {
        return AppTestSupport.launch(shadowOf(from).getNextStartedActivity());
    }

    public static JsonArray inquiries() {
        return AppTestSupport.backend().state().list("inquiries");
    }

    public static JsonObject inquiry(long diagId) {
        return AppTestSupport.backend().state().find(inquiries(), "diagId", String.valueOf(diagId));
    }

}

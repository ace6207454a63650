package com.jd.rm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.net.BaseUrlInterceptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import imserver.ImClient;
import imserver.ImServer;
import imserver.ImTls;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;

/**
 * The tests' one shared support. A test class calls {@link #start()} from its {@code @BeforeClass}
 * (which runs before Robolectric creates the app's Application for each test) and {@link #reset()}
 * from its {@code @After}:
 * <ul>
 * <li>start() starts the stand-in backend and IM server once and points the app at them, with the
 * seeded doctor's account on the device's sign-in stand-in;</li>
 * <li>reset() forgets what the app's process keeps in static fields (the sign-in helper, the login
 * cookie), which Robolectric keeps from one test to the next: each test starts as a new install;</li>
 * <li>{@link #signIn()} logs in as the seeded doctor with the app's own password login;</li>
 * <li>{@link #idle()} runs the main looper until background work has come back.</li>
 * </ul>
 */
public final class AppTestSupport {
    public static final String DOCTOR_PIN = "doctor_li";
    public static final String DOCTOR_PHONE = "13800000001";
    public static final String DOCTOR_PASSWORD = "li123456";

    private static final long IDLE_LIMIT_MILLIS = 10_000;
    private static final long QUIET_MILLIS = 150;

    private static BackendServer backend;
    private static ImServer imServer;

    private AppTestSupport() {
    }

    /** Starts the servers (once) and sets the app's settings; call before the Application is made. */
    public static synchronized void start() {
        try {
            if (backend == null) {
                backend = new BackendServer().start();
                imServer = new ImServer(true).start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(BaseUrlInterceptor.BASE_URL_PROPERTY, backend.baseUrl());
        System.setProperty(HostTracePools.PROPERTY_HOST, "127.0.0.1");
        System.setProperty(HostTracePools.PROPERTY_PORT, String.valueOf(imServer.getPort()));
        ImTls.trustApp();
        System.setProperty("wjlogin.accounts", DOCTOR_PIN + ":" + DOCTOR_PHONE + ":" + DOCTOR_PASSWORD);
        reset();
    }

    /** Drops the process's static login state, so that the next test's app starts as a new install. */
    public static void reset() {
        try {
            Field helper = ClientUtils.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DoctorHelperApi.cookiesKey = "";
    }

    /**
     * Logs in as the seeded doctor as a user does: the login screen, its password step, account,
     * password and agreement, then the login button. Returns the intent of the screen the login
     * opens (the main screen), not yet started.
     */
    public static Intent signIn() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_login).performClick();
        idle();
        ((EditText) account.findViewById(R.id.name)).setText(DOCTOR_PIN);
        ((EditText) account.findViewById(R.id.pswd)).setText(DOCTOR_PASSWORD);
        ((CheckBox) account.findViewById(R.id.accept_agreement_cb)).setChecked(true);
        account.findViewById(R.id.login).performClick();
        idle();
        if (!ClientUtils.isLogin()) {
            throw new IllegalStateException("the password login did not log in");
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static BackendServer backend() {
        return backend;
    }

    public static ImServer imServer() {
        return imServer;
    }

    /** A patient's side of a chat: an IM client of the stand-in server logged in as {@code pin}. */
    public static ImClient patient(String pin) throws Exception {
        return new ImClient(imServer, true, pin);
    }

    /**
     * Runs the main looper's due work until nothing more arrives from background threads (HTTP on
     * RxJava's threads, OkHttp, the IM core) for a short while, at most {@value #IDLE_LIMIT_MILLIS} ms.
     */
    public static void idle() {
        long end = System.currentTimeMillis() + IDLE_LIMIT_MILLIS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            shadowOf(Looper.getMainLooper()).idle();
            long now = System.currentTimeMillis();
            if (ran) {
                quietSince = now;
            } else if (now - quietSince >= QUIET_MILLIS) {
                return;
            }
            sleep(10);
        }
    }

    /** Moves the main looper's clock on by {@code millis} (delayed posts, timers), then {@link #idle()}. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE
                    && (name.startsWith("RxIo") || name.startsWith("RxComputation") || name.startsWith("RxNewThread")
                    || name.startsWith("OkHttp") || name.startsWith("pool-"))) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

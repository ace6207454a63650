package com.jd.rm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.net.BaseUrlInterceptor;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.ui.inquiry.cache.ChattingCacheUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import imserver.ImClient;
import imserver.ImServer;
import imserver.ImTls;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tcp.MessagePullManager;
import jd.cdyjy.jimcore.tcp.NotificationService;

/**
 * The tests' one shared support. A test class extends it, or calls {@link #start()} from its
 * {@code @BeforeClass} (which runs before Robolectric creates the app's Application for each test)
 * and {@link #reset()} from its {@code @After}:
 * <ul>
 * <li>start() starts the stand-in backend and IM server anew for each test class (each from its
 * seed) and points the app at them, with the seeded doctor's account on the device's sign-in
 * stand-in;</li>
 * <li>reset() runs the test's pending main-thread work and forgets what the app's process keeps
 * in static fields (the sign-in helper, the login cookie, the signature question asked, a chat
 * screen shown, the chats' last exchange times, the file provider's roots, which name the last
 * test's folders, the last tap's time, the IM core's open database and its
 * history pull still waiting for the last test's server), which Robolectric keeps from one test to the
 * next: each test starts as a new install; the IM server forgets the test's chats;</li>
 * <li>{@link #signIn()} logs in as the seeded doctor with the app's own password login;</li>
 * <li>{@link #idle()} runs the main looper until background work has come back;</li>
 * <li>{@link #runServices()} lets idle() run the app's services (the IM core) as the host would.</li>
 * </ul>
 */
public class AppTestSupport {
    public static final String DOCTOR_PIN = "doctor_li";
    public static final String DOCTOR_PHONE = "13800000001";
    public static final String DOCTOR_PASSWORD = "li123456";

    private static final long IDLE_LIMIT_MILLIS = 10_000;
    private static final long QUIET_MILLIS = 150;

    private static BackendServer backend;
    private static ImServer imServer;
    /** The app whose services {@link #idle()} runs, and its services by class name. */
    private static Application servicesApp;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Starts the servers from their seeds and sets the app's settings; call before the Application is made. */
    @BeforeClass
    public static synchronized void start() {
        try {
            if (backend != null) {
                backend.stop();
                imServer.stop();
            }
            backend = new BackendServer().start();
            imServer = new ImServer(true).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(BaseUrlInterceptor.BASE_URL_PROPERTY, backend.baseUrl());
        System.setProperty(HostTracePools.PROPERTY_HOST, "127.0.0.1");
        System.setProperty(HostTracePools.PROPERTY_PORT, String.valueOf(imServer.getPort()));
        ImTls.trustApp();
        System.setProperty("wjlogin.accounts", DOCTOR_PIN + ":" + DOCTOR_PHONE + ":" + DOCTOR_PASSWORD);
        forget();
    }

    /**
     * Ends the test's pending main-thread work (as a device would run it, e.g. the re-enabling of
     * ButterKnife's clicks) and drops the process's static login state, so that the next test's app
     * starts as a new install.
     */
    public static void reset() {
        shadowOf(Looper.getMainLooper()).idle();
        DbHelper.clear();
        forget();
    }

    @After
    public void resetApp() {
        reset();
    }

    private static void forget() {
        try {
            Field helper = ClientUtils.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
            Field chatTimes = ChattingCacheUtil.class.getDeclaredField("instance");
            chatTimes.setAccessible(true);
            chatTimes.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field lastTap = KeyBoardUtils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
            Field pulls = MessagePullManager.class.getDeclaredField("manager");
            pulls.setAccessible(true);
            pulls.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DoctorHelperApi.cookiesKey = "";
        MainActivity.signatureRequestingDialogHasPoppedOnce = false;
        MyInfo.mMainUiShowing = false;
        if (imServer != null) {
            imServer.forgetChats();
        }
        stopServices();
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

    /** The intent of the activity the app started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that intent names, as Android would, and lets its first loads come back. */
    public static <T extends Activity> T launch(Intent intent) {
        return AppTestSupport.<T>launchController(intent).get();
    }

    /** {@link #launch(Intent)}, keeping the activity's controller (e.g. to pause and resume it). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launchController(Intent intent) {
        try {
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps each text view below root that shows this text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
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
            runStartedServices();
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

    /**
     * From now on {@link #idle()} runs this test's app services as Android does: each service the
     * app starts gets its commands, and a bind to the IM core's NotificationService gets its
     * binder. The IM core (NotificationService, MessageReceiverService) runs in them.
     */
    public static void runServices() {
        stopServices();
        servicesApp = RuntimeEnvironment.getApplication();
        service(NotificationService.class.getName());
    }

    private static void runStartedServices() {
        if (servicesApp == null) {
            return;
        }
        Intent intent;
        while ((intent = shadowOf(servicesApp).getNextStartedService()) != null) {
            service(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, 1);
        }
    }

    private static ServiceController<? extends Service> service(String name) {
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
            shadowOf(servicesApp).setComponentNameAndServiceForBindService(new ComponentName(servicesApp, name),
                    service.get().onBind(new Intent()));
        }
        return service;
    }

    private static void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        servicesApp = null;
    }

    /** Waits as a user does between two taps: the app drops a tap within 500 ms of the last one (wall clock). */
    public static void pauseBetweenTaps() {
        sleep(500);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

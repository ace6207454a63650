/*
 * Runs the IM core end to end against a local ImServer over TLS. setUp starts the server and
 * points the HostTracePools host and port properties at it. It then constructs App, records every
 * service-command and session-pull local broadcast in mBroadcasts, and creates
 * NotificationService. Robolectric only queues started services, so deliverCommands feeds each
 * queued intent to that service, and waitFor keeps delivering and idling the main looper until a
 * condition holds. Tests check the "what" extra of the recorded broadcasts, row counts in the
 * database and the packet types the server received. tearDown resets the static core state
 * (CoreState, MyInfo, DbHelper, NotifyUtils, ServiceManager) so it does not carry over into the
 * next test.
 */
package jd.cdyjy.jimcore.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import imserver.ImClient;
import imserver.ImServer;
import imserver.ImTls;
import jd.cdyjy.inquire.util.jss.JSSConfigUtils;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.push.AIDLServerCore;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * Job 20: the IM core alone against the stand-in IM server: the plain Application runs and the
 * test starts the core as DoctorHelperApplication does (new App(context)); the Android host
 * delivers the service commands the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationServiceTest {
    private ImServer mServer;
    private Application mApp;
    private ServiceController<NotificationService> mService;
    /**
     * The receiver appends here on the main looper, and the list is never cleared within a test,
     * so broadcast(what) always returns the earliest match.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // start() returns the server itself, and its bound port is read just below.
        mServer = new ImServer(true).start();
        ImTls.trustApp();
        // The host and port are set before App and the service exist, so the connection the core
        // opens goes to this local server.
        System.setProperty(HostTracePools.PROPERTY_HOST, "127.0.0.1");
        System.setProperty(HostTracePools.PROPERTY_PORT, String.valueOf(mServer.getPort()));
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new App(mApp);
        // Only these two actions are recorded; other local broadcasts are not seen by the tests.
        IntentFilter filter = new IntentFilter(TcpConstant.BROADCAST_SERVICE_COMMAND);
        filter.addAction(TcpConstant.BROADCAST_SESSION_PILL);
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, filter);
        // create() runs only onCreate; commands reach the service later through deliverCommands.
        mService = Robolectric.buildService(NotificationService.class).create();
    }

    @After
    public void tearDown() {
        mService.destroy();
        mServer.stop();
        System.clearProperty(HostTracePools.PROPERTY_HOST);
        System.clearProperty(HostTracePools.PROPERTY_PORT);
        // These trust-store settings are process-wide system properties, cleared here so they
        // don't affect later tests.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        DbHelper.clear();
        NotifyUtils.clear();
        ServiceManager.clear();
        MyInfo.mMy = null;
        CoreState.mState = CoreState.STATE_OFFLINE;
        CoreState.mConnectErrorTime = 0;
        CoreState.mWasScreenOn = true;
    }

    /** Hands the commands the app sent to the service, as Android does. */
    private void deliverCommands() {
        Intent intent;
        // getNextStartedService removes each intent from the queue, so intents started for any
        // other service are discarded rather than delivered.
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            if (NotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                // Every command is delivered with flags 0 and start id 1.
                mService.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of real time, not Robolectric's virtual clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test with the waited-for name once the deadline has passed and the
            // condition is still false.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            deliverCommands();
            // Runs work posted to the main looper, including the receiver that fills mBroadcasts.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the connection's own threads real time to read and write between checks.
            Thread.sleep(20);
        }
    }

    private Intent broadcast(int what) {
        for (Intent intent : mBroadcasts) {
            // -1 is the default for an intent without a "what" extra.
            if (intent.getIntExtra("what", -1) == what) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Expects a query that returns one row whose first column is a count, such as SELECT count(*).
     */
    public static int countRows(String sql, String... args) {
        Cursor cursor = DbHelper.db().execQuery(sql, args);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    private int received(String type) {
        // mServer.received() lists the type of each packet the server got, so this counts how many
        // packets of one type arrived.
        return Collections.frequency(mServer.received(), type);
    }

    /** Lets the virtual clock of the main looper run on, then lets the connection's threads work. */
    private void idleFor(long millis) throws Exception {
        // Advances the virtual clock so that main-looper timers due within millis fire. The sleep
        // lets network threads act on them, and the last idle runs whatever those threads posted
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() throws Exception {
        // The pin is given in mixed case; the first test expects MyInfo.mMy.pin to come back as
        // "doctor1".
        ServiceManager.getInstance().login("Doctor1", "any");
        waitFor("login", () -> broadcast(1024) != null && MyInfo.mMy != null);
        // Exactly one heartbeat after login is the baseline that the heartbeat counts in the
        // timeout tests build on.
        waitFor("first heartbeat", () -> received("client_heartbeat") == 1);
    }

    @Test
    public void logsInChatsBothWaysStoresNotifiesAndPulls() throws Exception {
        login();
        assertEquals("doctor1", MyInfo.mMy.pin);
        // The key in the server's auth answer is expected to end up in JSSConfigUtils.
        assertEquals(mServer.jssAccessKey, JSSConfigUtils.getInst().jssAccessKey);
        // The binder from onBind is wrapped with the AIDL Stub so the test can query the core
        // state as a client would.
        AIDLServerCore binder = AIDLServerCore.Stub.asInterface(mService.get().onBind(new Intent()));
        waitFor("authenticated state", () -> binder.getCoreState() == CoreState.STATE_AUTHENTICATED);

        // the patient writes: stored, broadcast to the screens, notified, and a recent conversation
        ImClient patient = new ImClient(mServer, true, "patient1");
        patient.sendText("doctor1", "sid-1", "医生您好");
        waitFor("message broadcast", () -> broadcast(1165) != null);
        TbChatMessages received = (TbChatMessages) broadcast(1165).getSerializableExtra("obj1");
        assertEquals("医生您好", received.content);
        assertEquals("sid-1", received.sid);
        // The incoming message is stored in chat_message with state 1.
        assertEquals(1, countRows("SELECT count(*) FROM chat_message WHERE sid=? AND content=? AND state=1", "sid-1", "医生您好"));
        // The recent-conversation row is keyed by the chat's sid in u3_uid, with one unread
        // message.
        waitFor("recent conversation", () -> countRows("SELECT count(*) FROM contacts WHERE u3_uid=? AND u3_unreadCount=1", "sid-1") == 1);
        waitFor("1164", () -> broadcast(1164) != null);
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // A single incoming message gives exactly one posted notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // the doctor answers: the patient gets it and the server's ack marks it sent
        BaseMessage reply = (BaseMessage) ServiceManager.getInstance().sendMessageChat(null, "patient1", "open.daily.patient.cc",
                "sid-1", null, "请描述症状", null, 2);
        // The test saves the reply's row itself before delivering the send command that
        // sendMessageChat queued, so the row already exists for the server's ack to update.
        DbHelper.saveChatMessage(TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, reply));
        deliverCommands();
        // Waits up to 5000 ms for a duo_message to reach the patient's client.
        JsonObject atPatient = patient.next("duo_message", 5000);
        assertNotNull(atPatient);
        assertEquals("请描述症状", atPatient.getAsJsonObject("body").get("content").getAsString());
        // After the ack, the reply's row is expected to have state 3 and a positive mid, as in
        // DbHelperTest.
        waitFor("sent state", () -> countRows("SELECT count(*) FROM chat_message WHERE msgid=? AND state=3 AND mid>0", reply.id) == 1);

        // the patient's read notice marks the chat read up to the reply
        patient.sendRead("doctor1", atPatient.get("mid").getAsLong(), "sid-1");
        // The read notice carries the mid the patient received. Both the stored state-1 rows and
        // the unread count of the conversation must drop to zero.
        waitFor("chat read", () -> countRows("SELECT count(*) FROM chat_message WHERE sid=? AND state=1", "sid-1") == 0
                && countRows("SELECT count(*) FROM contacts WHERE u3_uid=? AND u3_unreadCount=0", "sid-1") == 1);

        // a read notice whose mid is beyond the int range marks the chat read too
        patient.sendText("doctor1", "sid-1", "还在吗");
        waitFor("second message", () -> countRows("SELECT count(*) FROM chat_message WHERE sid=? AND state=1", "sid-1") == 1);
        // 3,000,000,000 is larger than Integer.MAX_VALUE (2,147,483,647), so this mid only fits in
        // a long.
        patient.sendRead("doctor1", 3000000000L, "sid-1");
        waitFor("chat read again", () -> countRows("SELECT count(*) FROM chat_message WHERE sid=? AND state=1", "sid-1") == 0);

        // history of the chat from the server
        ServiceManager.getInstance().sendPullSessionCommend("sid-1", -1, 20, 1);
        // Any session-pull broadcast counts as the answer having arrived.
        waitFor("pulled history", () -> {
            for (Intent intent : mBroadcasts) {
                if (TcpConstant.BROADCAST_SESSION_PILL.equals(intent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        pull_result.Body history = null;
        // If there are several session-pull broadcasts, the last one's body is used.
        for (Intent intent : mBroadcasts) {
            if (TcpConstant.BROADCAST_SESSION_PILL.equals(intent.getAction())) {
                history = (pull_result.Body) intent.getSerializableExtra("obj1");
            }
        }
        // Three messages were exchanged in sid-1, and the doctor's reply is expected at index 1.
        assertEquals(3, history.msgs.size());
        assertEquals("请描述症状", TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, history.msgs.get(1)).content);
        patient.close();
    }

    @Test
    public void aRefusedFirstLoginIsBroadcastWithItsUser() throws Exception {
        // The server is told to refuse doctor2, so the very first login fails.
        mServer.disable("doctor2");
        ServiceManager.getInstance().login("doctor2", "any");
        waitFor("login failure", () -> broadcast(1025) != null);
        Intent failed = broadcast(1025);
        // The failure packet is in obj1 with body type "auth", and the UserInfo of the refused
        // login is in obj2.
        assertEquals("auth", ((failure.Body) ((failure) failed.getSerializableExtra("obj1")).mBody).type);
        assertEquals("doctor2", ((UserInfo) failed.getSerializableExtra("obj2")).pin);
    }

    @Test
    public void anUnansweredHeartbeatIsSentAgainOnceAndTheNextTimeoutReconnects() throws Exception {
        login();
        // From here on, the test expects the heartbeats to doctor1 to go unanswered.
        mServer.mute("doctor1");
        idleFor(NetworkConstantEvn.RECEIVED_PACKET_TIMEOUT);
        waitFor("a heartbeat every 2 minutes", () -> received("client_heartbeat") == 4);
        // the heartbeat of 120 s times out at 480 s: it is sent again, the connection stays
        idleFor(NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND);
        // Six heartbeats means the next regular one plus the resend of the unanswered one.
        waitFor("the resent heartbeat", () -> received("client_heartbeat") == 6);
        // Still a single auth packet, so no reconnect has happened yet.
        assertEquals(1, received("auth"));
        // the one of 240 s times out at 600 s: the core connects and logs in again
        idleFor(NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND);
        // A second auth packet and isAuth() show the core has reconnected and logged in again.
        waitFor("second login", () -> received("auth") == 2 && mService.get().isAuth());
    }

    @Test
    public void aBrokenConnectionIsReconnectedAfterTheBackOffDelay() throws Exception {
        login();
        // With the screen off, the reconnect delay is taken from the back-off list.
        CoreState.mWasScreenOn = false;
        mServer.drop("doctor1");
        // Dropping the connection is expected to raise the connect-error count from 0 to 1.
        waitFor("connect error counted", () -> CoreState.mConnectErrorTime == 1);
        // with the screen off the first retry waits RELOGIN_TIME_LIST[1] = 2 s
        idleFor(1900);
        // At 1900 ms the 2 s delay has not yet run out, so there is still only one login.
        assertEquals(1, received("auth"));
        idleFor(100);
        // The extra 100 ms reaches 2000 ms; after the new login the error count is expected back
        // at 0.
        waitFor("second login, count reset", () -> received("auth") == 2 && CoreState.mConnectErrorTime == 0);
    }
}

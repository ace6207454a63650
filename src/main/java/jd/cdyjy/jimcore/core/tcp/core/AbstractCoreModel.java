package jd.cdyjy.jimcore.core.tcp.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

/**
 * The protocol side of the long connection, which a subclass fills in: how packets are framed and
 * read, what login sends and accepts, which packets wait for an answer (RECEIVED_PACKET_TIMEOUT)
 * and what a timeout does, which are kept to be sent again after the next login, and how received
 * packets and chat messages are handled. The chat messages go through mUtilsIncomePacket, which
 * hands them to processIncomeMsg in order on its own thread and holds them back while one waits
 * for an action (e.g. its thumbnail).
 */
public abstract class AbstractCoreModel {

    /** when the last heartbeat ack came */
    public static volatile long RECV_HEARTBEAT_ACK_TIME;

    /** framing: text charset, read buffer, and the bytes that may open and that close a packet */
    protected String CHARSET = "utf-8";
    protected int BUFFER_SIZE = 4096;
    protected byte PACKET_BEGIN = 0x00;
    protected byte PACKET_END = 0x0a;

    protected final ICoreContext mCoreContext;
    protected Object mHeartbeatObject;
    protected IncomePacketUtils mUtilsIncomePacket;

    private final List<Packet> mResendPackets = new ArrayList<>();
    private final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mIncomeExecutor;
    private long mStartTimeStamp;

    public AbstractCoreModel(ICoreContext coreContext) {
        mCoreContext = coreContext;
        mUtilsIncomePacket = new IncomePacketUtils();
    }

    public ICoreContext getCoreContext() {
        return mCoreContext;
    }

    public void start() {
        mIncomeExecutor = Executors.newSingleThreadExecutor();
    }

    public void stop() {
        mTimeoutHandler.removeCallbacksAndMessages(null);
        if (mIncomeExecutor != null) {
            mIncomeExecutor.shutdown();
        }
    }

    /** Marks the start of an authenticated session. */
    public void resetStartTimeStamp() {
        mStartTimeStamp = System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- resend after login

    public void addResendPacket(Packet packet) {
        synchronized (mResendPackets) {
            if (!mResendPackets.contains(packet)) {
                mResendPackets.add(packet);
            }
        }
    }

    /** Sends again the packets kept while no session was up. */
    public void sendResendPackets() {
        List<Packet> packets;
        synchronized (mResendPackets) {
            packets = new ArrayList<>(mResendPackets);
            mResendPackets.clear();
        }
        for (Packet packet : packets) {
            mCoreContext.sendPacket(packet);
        }
    }

    /** A packet that could not go out: kept for after the next login, or else reported failed (sendState 3). */
    public void onSendFailed(Packet packet) {
        if (acceptResendPacket(packet)) {
            addResendPacket(packet);
        } else if (acceptProcessSendFailedPacket(packet)) {
            packet.sendState = 3;
            processSendPacket(packet);
        }
    }

    // ---------------------------------------------------------------- answer timeouts

    /** From now on the packet waits RECEIVED_PACKET_TIMEOUT for a packet with its id. */
    public void addTimeoutHandleMessage(final Packet packet) {
        mTimeoutHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mCoreContext.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        onTimeoutEvent(packet);
                    }
                });
            }
        }, packet.id.intern(), SystemClock.uptimeMillis() + NetworkConstantEvn.RECEIVED_PACKET_TIMEOUT);
    }

    /** A packet with this id came: the packets sent with it no longer time out. */
    public void removeTimeoutHandleMessage(String id) {
        if (id != null) {
            mTimeoutHandler.removeCallbacksAndMessages(id.intern());
        }
    }

    // ---------------------------------------------------------------- received chat messages

    /**
     * Queues received messages for processIncomeMsg, in arrival order, on one thread. A message
     * that waits for an action stops the queue until notifyStart() is called after the action.
     */
    public class IncomePacketUtils {
        private final LinkedList<Object> mQueue = new LinkedList<>();
        private final List<Object> mWaitActionMsgs = new ArrayList<>();
        private final Map<String, Object> mGlobalMsgs = new HashMap<>();

        public void putMsg(String type, Object packet) {
            if (1 == incomeMsgType(type)) {
                if (checkWaitForAction(packet)) {
                    doWaitForAction(packet);
                }
                synchronized (mQueue) {
                    mQueue.add(packet);
                }
            } else {
                synchronized (mGlobalMsgs) {
                    mGlobalMsgs.put(type, packet);
                }
            }
            notifyStart();
        }

        public void notifyStart() {
            if (mIncomeExecutor != null && !mIncomeExecutor.isShutdown()) {
                mIncomeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        process();
                    }
                });
            }
        }

        private void process() {
            if (mWaitActionMsgs.isEmpty() || isWaitForActionEnd(mWaitActionMsgs.get(0))) {
                Queue<Object> queue = new LinkedList<>(mWaitActionMsgs);
                mWaitActionMsgs.clear();
                synchronized (mQueue) {
                    queue.addAll(mQueue);
                    mQueue.clear();
                }
                processIncomeMsg(queue, mWaitActionMsgs);
                // what is left behind a waiting message waits with it, in order
                mWaitActionMsgs.addAll(queue);
            }
            Map<String, Object> globalMessages;
            synchronized (mGlobalMsgs) {
                globalMessages = new HashMap<>(mGlobalMsgs);
                mGlobalMsgs.clear();
            }
            if (!globalMessages.isEmpty()) {
                processIncomeGlobalMsg(globalMessages);
            }
        }
    }

    // ---------------------------------------------------------------- filled in by the protocol

    /** May the packet be sent now (e.g. only auth before login)? */
    public abstract boolean checkBeforeSendPacketAuthority(Packet packet);

    /** Is a packet that could not be sent reported as failed? */
    public abstract boolean acceptProcessSendFailedPacket(Packet packet);

    public abstract Object getHeartbeatObject();

    public abstract Object createHeartbeatObject(UserInfo uInfo);

    /** The packet of one received frame's text; null when it is none. */
    public abstract Object castToLocalObject(String recvByteString);

    /** The text of a packet to send. */
    public abstract String castToSocketStream(Object msg);

    /** Does the packet wait for an answer? */
    public abstract boolean acceptTimeoutPacket(Packet packet);

    /** No answer came for the packet in time. */
    public abstract void onTimeoutEvent(Packet packet);

    public abstract boolean checkWaitForAction(Object obj);

    public abstract void doWaitForAction(Object obj);

    public abstract boolean isWaitForActionEnd(Object obj);

    /** 1: a message queued for processIncomeMsg; otherwise one kept by type for processIncomeGlobalMsg */
    public abstract int incomeMsgType(String type);

    public abstract void putIncomeMsg(String type, Object packet);

    public abstract void processIncomeMsg(Queue<Object> queue, List<Object> waitActionMsgCollector);

    public abstract void processIncomeGlobalMsg(Map<String, Object> globalMessages);

    /** Is a packet that could not be sent kept to be sent after the next login? */
    public abstract boolean acceptResendPacket(Packet packet);

    public abstract void processSendPacket(Object obj);

    public abstract void processReceivedPacket(Object obj);

    /** Takes what the login answer says into the user; false when it is not a success. */
    public abstract boolean doActionCheckAuthResult(UserInfo userInfo, Object resultPacket);

    /** Sends auth and waits up to timeout ms for its answer (null when none came). */
    public abstract Object doActionAuth(UserInfo userInfo, int timeout) throws InterruptedException;
}

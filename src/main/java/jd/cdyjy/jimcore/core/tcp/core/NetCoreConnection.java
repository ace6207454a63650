/*
 * Keeps one socket to the IM server and moves packets over it in both directions. connect() opens
 * and checks the socket on a short-lived thread, then starts a reader thread that cuts the byte
 * stream into frames, turns each into a packet through the core model and offers it first to the
 * registered PacketCollectors and then to the model. send() queues every write on a single-thread
 * executor, and the heartbeat runs on the main looper. The mClosed flag is set by disconnect() and
 * never cleared, so after it the listener hears nothing and no new socket is kept; the manager
 * makes a new instance for each connect.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import jd.cdyjy.jimcore.core.tcp.ProtocolRecorder;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

/**
 * One long connection (TLS when TcpConstant.SSL) to the IM server at HostTracePools' address.
 * Packets are framed by the core model (one text packet a frame, ended by PACKET_END); a reader
 * thread hands each received packet to the waiting collectors and then to the model, and one
 * writer thread sends. Once logged in, startKeepAlive() sends the heartbeat every
 * HEARTBEAT_INTERVAL_SEND.
 */
public class NetCoreConnection {
    private static final String TAG = NetCoreConnection.class.getSimpleName();

    private final ICoreContext mCoreContext;
    private final PersistentConnectionListener mListener;
    /**
     * Copy-on-write so the reader thread can iterate while other threads add or cancel collectors,
     * without locking and without the loop failing.
     */
    private final List<PacketCollector> mCollectors = new CopyOnWriteArrayList<>();
    /**
     * One thread keeps writes in the order send() was called; after disconnect() shuts it down,
     * execute() throws RejectedExecutionException.
     */
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private final Handler mKeepAliveHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the connect, reader, writer and main threads all read these.
     */
    private volatile Socket mSocket;
    private volatile boolean mConnected;
    private volatile boolean mClosed;

    /**
     * Reposts itself after each run, so one post starts a chain that lasts until removeCallbacks;
     * a null heartbeat skips the send but keeps the schedule.
     */
    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            Object heartbeat = model().getHeartbeatObject();
            if (heartbeat != null) {
                mCoreContext.sendPacket(heartbeat);
            }
            mKeepAliveHandler.postDelayed(this, NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND);
        }
    };

    NetCoreConnection(ICoreContext coreContext, PersistentConnectionListener listener) {
        mCoreContext = coreContext;
        mListener = listener;
    }

    private AbstractCoreModel model() {
        return mCoreContext.getCoreMode();
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Connects on a thread of its own and tells the listener how it went. */
    void connect() {
        // Connecting and the TLS handshake block, so they run off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    String host = HostTracePools.getTcpHost();
                    int port = HostTracePools.getTcpPort();
                    LogUtils.d(TAG, "connect " + host + ":" + port + " ssl=" + TcpConstant.SSL);
                    // Created unconnected so that the connect timeout on the next line applies.
                    socket = TcpConstant.SSL ? DefaultSSLSocketFactory.getSocketFactory().createSocket() : new Socket();
                    socket.connect(new InetSocketAddress(host, port), NetworkConstantEvn.TCP_CONNECT_TIMEOUT);
                    // A read that waits longer than this throws on the reader thread, which then
                    // treats the connection as broken.
                    socket.setSoTimeout(NetworkConstantEvn.TCP_SOCKET_SO_TIMEOUT);
                    if (socket instanceof SSLSocket) {
                        SSLSocket sslSocket = (SSLSocket) socket;
                        // An SSLSocket does not check the host name by itself, so the handshake is
                        // done here and the certificate matched to the host; a mismatch goes to
                        // connectFailed.
                        sslSocket.startHandshake();
                        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                            throw new SSLPeerUnverifiedException("certificate does not match " + host);
                        }
                    }
                    // Locked together with disconnect(): if that ran while connecting, the new
                    // socket is closed and the listener is not told; otherwise the socket is set
                    // before mConnected lets send() use it.
                    synchronized (NetCoreConnection.this) {
                        if (mClosed) {
                            socket.close();
                            return;
                        }
                        mSocket = socket;
                        mConnected = true;
                    }
                    // The reader starts before the listener hears of the connection, so no packet
                    // is missed while the service reacts.
                    startReader(socket.getInputStream());
                    mListener.connected();
                } catch (Exception e) {
                    // After disconnect() a failed connect stays silent.
                    closeQuietly(socket);
                    if (!mClosed) {
                        mListener.connectFailed(e);
                    }
                }
            }
        }, "NetCoreConnect").start();
    }

    private void startReader(final InputStream in) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AbstractCoreModel model = model();
                byte[] buffer = new byte[model.BUFFER_SIZE];
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                try {
                    int read;
                    // With B as PACKET_BEGIN and E as PACKET_END, the bytes B a b E give the frame
                    // "ab"; B is dropped only as a frame's first byte, a frame without B is kept
                    // too, and E E gives an empty frame.
                    while ((read = in.read(buffer)) != -1) {
                        for (int i = 0; i < read; i++) {
                            byte b = buffer[i];
                            if (b == model.PACKET_END) {
                                received(new String(frame.toByteArray(), model.CHARSET));
                                frame.reset();
                            } else if (b != model.PACKET_BEGIN || frame.size() > 0) {
                                frame.write(b);
                            }
                        }
                    }
                    // End of stream takes the same path as a read error.
                    throw new IOException("closed by the server");
                } catch (Exception e) {
                    if (!mClosed) {
                        // Disconnects before telling the listener, so the state is already down
                        // when the service handles the break.
                        disconnect();
                        mListener.connectionClosedOnError(e);
                    }
                }
            }
        }, "NetCoreReader").start();
    }

    /**
     * Runs on the reader thread; text the model cannot parse is still recorded, then dropped.
     */
    private void received(String text) {
        ProtocolRecorder.record("<<", text);
        Object packet = model().castToLocalObject(text);
        if (packet == null) {
            return;
        }
        for (PacketCollector collector : mCollectors) {
            collector.processPacket(packet);
        }
        model().processReceivedPacket(packet);
    }

    /** Hands the packet to the writer; false when not connected. */
    boolean send(final Packet packet) {
        if (!mConnected) {
            // The manager then reports the packet through onSendFailed.
            return false;
        }
        final AbstractCoreModel model = model();
        // The timeout is registered before the write is queued.
        if (model.acceptTimeoutPacket(packet)) {
            model.addTimeoutHandleMessage(packet);
        }
        Runnable write = new Runnable() {
            @Override
            public void run() {
                // Runs on the writer thread; processSendPacket follows only a successful flush,
                // and any failure, including a socket closed by disconnect(), goes to
                // onSendFailed.
                try {
                    String text = model.castToSocketStream(packet);
                    ProtocolRecorder.record(">>", text);
                    OutputStream out = mSocket.getOutputStream();
                    out.write(text.getBytes(model.CHARSET));
                    out.write(model.PACKET_END);
                    out.flush();
                    model.processSendPacket(packet);
                } catch (Exception e) {
                    LogUtils.e(TAG, "send: " + e.toString());
                    model.onSendFailed(packet);
                }
            }
        };
        try {
            mWriter.execute(write);
        } catch (RejectedExecutionException e) {
            // disconnected meanwhile
            return false;
        }
        return true;
    }

    /**
     * Registered at once, so a reply that arrives while its request is being sent is kept;
     * disconnect() clears all collectors.
     */
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        PacketCollector collector = new PacketCollector(this, filter);
        mCollectors.add(collector);
        return collector;
    }

    void removePacketCollector(PacketCollector collector) {
        mCollectors.remove(collector);
    }

    /** Sends the heartbeat now and then every HEARTBEAT_INTERVAL_SEND. */
    public void startKeepAlive() {
        // Removing first keeps a single heartbeat chain however often this is called.
        mKeepAliveHandler.removeCallbacks(mHeartbeat);
        mKeepAliveHandler.post(mHeartbeat);
    }

    /** Closes the connection; the listener hears nothing more of it. */
    void disconnect() {
        synchronized (this) {
            mClosed = true;
            mConnected = false;
        }
        mKeepAliveHandler.removeCallbacks(mHeartbeat);
        mCollectors.clear();
        // shutdown() lets queued writes still run, but the socket is closed right after, so they
        // fail into onSendFailed.
        mWriter.shutdown();
        closeQuietly(mSocket);
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}

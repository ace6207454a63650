package jd.cdyjy.jimcore.core.tcp.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects, from the moment it is made, the received packets its filter accepts, so that a
 * request can be sent and its reply awaited without missing a fast answer.
 */
public class PacketCollector {
    private final IPacketFilter mFilter;
    private final NetCoreConnection mConnection;
    private final LinkedBlockingQueue<Object> mResults = new LinkedBlockingQueue<>();

    PacketCollector(NetCoreConnection connection, IPacketFilter filter) {
        mConnection = connection;
        mFilter = filter;
    }

    void processPacket(Object packet) {
        if (mFilter == null || mFilter.accept(packet)) {
            mResults.add(packet);
        }
    }

    /** The next accepted packet, waiting up to timeout ms; null when none came. */
    public Object nextResult(int timeout) throws InterruptedException {
        return mResults.poll(timeout, TimeUnit.MILLISECONDS);
    }

    /** Stops collecting. */
    public void cancel() {
        mConnection.removePacketCollector(this);
    }
}

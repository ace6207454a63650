package jd.cdyjy.inquire.util;

import java.util.LinkedList;

import jd.cdyjy.jimcore.core.tcp.core.IPacketFilter;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Provides a mechanism to collect packets into a result queue that pass a specified filter. The collector lets you perform
 * blocking operations on the result queue so that you can 'wait' for specific result packets.
 **/

public class UIPacketCollectorUtil {

  /**
     * The packet filter to use.
     */
    protected IPacketFilter mPacketFilter;

    /**
     * Threadsafe; synchronized on this instance.
     */
    protected int mMaxPackets = 1000;

    /**
     * Threadsafe; synchronized on this instance.
     */
    protected boolean mCancelled = false;

    /**
     * Threadsafe; synchronized on this instance.
     */
    protected LinkedList<BaseMessage> mResultQueue = new LinkedList<BaseMessage>();

    /**
     * Default constructor.
     */
    public UIPacketCollectorUtil() {
        super();
    }

    /**
     * Creates a new packet collector. If the packet filter is <tt>null</tt>, then all packets will match this collector.
     *
     * @param packetFilter
     *            the packet filter to use.
     */
    protected UIPacketCollectorUtil(IPacketFilter packetFilter) {
        this();
        this.mPacketFilter = packetFilter;
    }

    /**
     * maxSize should be at least 1. With 0, the full check in processPacket calls removeLast on an
     * empty list, which throws.
     */
    protected UIPacketCollectorUtil(IPacketFilter packetFilter, int maxSize) {
        this(packetFilter);
        this.mMaxPackets = maxSize;
    }

    public void addPacketFilter(IPacketFilter packetFilter) {
        this.mPacketFilter = packetFilter;
    }

    /**
     * Marks the packet collector as cancelled.
     */
    public void cancel() {
        if (!mCancelled) {
            mCancelled = true;
        }
    }

    public IPacketFilter getPacketFilter() {
        return mPacketFilter;
    }

    /**
     * Returns the next available packet result in the history, or <tt>null</tt>
     * if there are no results.
     *
     * @return the next available packet result in the history.
     */
    public synchronized BaseMessage pollResult() {
        // The queue is newest-first (addFirst), so removeLast returns the oldest packet.
        if (mResultQueue.isEmpty() ) {
            return null;
        }
        else {
            return mResultQueue.removeLast();
        }
    }

    /**
     * Returns the next available packet result. The method will wait up to the
     * specified amount of time for a result to be available, or <tt>null</tt>
     * if there are no results. If a result is immediately available,
     * that result will be returned without any waiting. Packets in the
     * history queue are considered oldest to newest and return in that order.
     *
     * @param timeout the amount of time to wait for the next results; a value
     *        of zero or less does not wait.
     * @return the next available packet.
     * @throws InterruptedException
     */
    public synchronized BaseMessage nextResult(int timeout) throws InterruptedException {
        // Wait up to the specified amount of time for a result.
        if (mResultQueue.isEmpty()) {
            // A timeout of 0 or less skips the loop and returns immediately.
            long waitTime = timeout;
            long start = System.currentTimeMillis();
            try {
                // The loop guards against spurious wakeups and a notify that was consumed by
                // another waiter.
                while (mResultQueue.isEmpty() && waitTime > 0) {
                    wait(waitTime);
                    long now = System.currentTimeMillis();
                    // Subtracts only the time that elapsed. For example, with timeout 500, a wake
                    // after 200 ms waits 300 ms more.
                    waitTime -= now - start;
                    start = now;
                }
            } catch (InterruptedException ie) {
                throw ie;
            }

        }
        // Still haven't found a result
        if (mResultQueue.isEmpty()) {
            return null;
        }
        else {
            return mResultQueue.removeLast();
        }
    }

    /**
     * Returns the next available packet. The method call will block (not return)
     * until a packet is available.
     *
     * @return the next available packet.
     */
    public synchronized BaseMessage nextResult() {
        // Wait indefinitely until a packet is available.
        while (mResultQueue.isEmpty()) {
            // An interrupt is swallowed and the wait resumes, so only a packet ends this call. The
            // thread's interrupt flag is left cleared.
            try {
                wait();
            } catch (InterruptedException ie) {
                // Ignore.
            }
        }
        return mResultQueue.removeLast();
    }

    public synchronized void processPacket(BaseMessage packet) {
        if (packet == null) {
            return;
        }

        // A null filter accepts every packet.
        if (mPacketFilter == null || mPacketFilter.accept(packet)) {
            // When the cap is reached, the oldest packet is dropped before the new one is added.
            // For example, with 1000 queued, the 1001st packet evicts the first.
            if (mResultQueue.size() == mMaxPackets) {
                mResultQueue.removeLast();
            }

            // Add the new packet.
            mResultQueue.addFirst(packet);
            // Notify all waiting threads a result is available.
            notifyAll();
        }
    }

}

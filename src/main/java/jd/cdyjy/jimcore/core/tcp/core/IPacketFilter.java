package jd.cdyjy.jimcore.core.tcp.core;

/**
 * Chooses received packets, e.g. the reply a PacketCollector waits for.
 */
public interface IPacketFilter {
    boolean accept(Object packet);
}

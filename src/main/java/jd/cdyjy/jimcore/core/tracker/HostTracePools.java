package jd.cdyjy.jimcore.core.tracker;

import android.text.TextUtils;

import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.TTrackerGet;

/**
 * Where the long connection goes. The setting first: the system properties jd.im.host and
 * jd.im.port (e.g. a stand-in IM server on this machine); then the server the tracker gave; else
 * the code's own TcpConstant.TCP_DEFAULT and PORT_DEFAULT.
 */
public class HostTracePools {
    public static final String PROPERTY_HOST = "jd.im.host";
    public static final String PROPERTY_PORT = "jd.im.port";

    private static volatile String sTrackerHost;
    private static volatile int sTrackerPort;

    public static void saveTrackerInfo(TTrackerGet tracker) {
        if (!TextUtils.isEmpty(tracker.tcpHost)) {
            sTrackerHost = tracker.tcpHost;
            sTrackerPort = tracker.tcpPort;
        }
    }

    public static String getTcpHost() {
        String host = System.getProperty(PROPERTY_HOST);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return sTrackerHost != null ? sTrackerHost : TcpConstant.TCP_DEFAULT;
    }

    public static int getTcpPort() {
        String port = System.getProperty(PROPERTY_PORT);
        if (!TextUtils.isEmpty(port)) {
            return Integer.parseInt(port);
        }
        return sTrackerHost != null && sTrackerPort > 0 ? sTrackerPort : TcpConstant.PORT_DEFAULT;
    }
}

package jd.cdyjy.jimcore.core.utils;

import android.content.Context;

/**
 * The timeouts (ms) of the IM core's network work, the connect and HTTP ones set for the network
 * in use (longer on a mobile network than on wifi), the heartbeat ones by the core model.
 */
public class NetworkConstantEvn {
    public static int HTTP_CONNECTION_TIMEOUT = 15000;
    public static int HTTP_READ_TIMEOUT = 30000;
    /** connecting the long connection, and waiting for the answer to auth */
    public static int TCP_CONNECT_TIMEOUT = 15000;
    /** the socket's read timeout */
    public static int TCP_SOCKET_SO_TIMEOUT = 240000;
    public static int HEARTBEAT_INTERVAL_SEND = 120000;
    /** how long a sent packet waits for its answer */
    public static int RECEIVED_PACKET_TIMEOUT = 360000;

    public static void adjustNetworkEvnParameter(Context context) {
        boolean wifi = NetworkUtils.isWifi(context);
        HTTP_CONNECTION_TIMEOUT = wifi ? 15000 : 30000;
        HTTP_READ_TIMEOUT = wifi ? 30000 : 60000;
        TCP_CONNECT_TIMEOUT = wifi ? 15000 : 30000;
    }
}

/*
 * Runs manual network diagnostics that write their results to the Android log under the class tag.
 * NetworkHelper.test walks the host:port list on a background thread and hands each entry to
 * testReach, which resolves the host and times a plain TCP connect. isReachNetworkInterfaces first
 * pings an address with no interface given, then pings it through each local network interface and
 * tries a port-443 connect for each local address on that interface. testHostTTL sets the
 * process-wide DNS cache TTL and times repeated lookups of one host, so cached and uncached
 * resolution can be compared.
 */
package jd.cdyjy.jimcore.core.test;

import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.Security;
import java.util.Arrays;
import java.util.Enumeration;

import jd.cdyjy.jimcore.core.tcp.core.DefaultSSLSocketFactory;

public class TestUtils
{
    public static final String TAG = TestUtils.class.getSimpleName();
    /**
     * Each entry must be "host:port" with one colon and a numeric port, because test() splits on
     * ':' and skips any entry that does not give exactly two parts.
     */
    static String[] defaultConnectPoint = new String[]{
                                                "ap1.chat.example:443" ,
                                                "203.0.113.1:443",
                                                "203.0.113.2:443",
                                                "203.0.113.3:443",
                                                "ap2.chat.example:443",
                                                "203.0.113.4:443",
                                                "ap3-chat.example:443",
                                                "203.0.113.5:443",
                                                "203.0.113.6:443",
                                                "203.0.113.7:443",
                                                "ap5.chat.example:443",
                                                "ap6.chat.example:443",
                                                "203.0.113.8:443"
                                            };

    /**
     * The socket must already be connected: getInetAddress and getRemoteSocketAddress return null
     * on an unconnected socket, and the calls on them below would then throw NullPointerException.
     */
    public static void printSocketInfo(Socket socket)
    {
        InetAddress address = socket.getInetAddress();
        StringBuffer sb = new StringBuffer();
        sb.append(TAG).append("#TestUtils.printSocketInfo");
            sb.append("\n#getHostName=")
           .append(address.getHostName());
        sb.append("\n#getHostAddress=")
          .append(address.getHostAddress());
        // getAddress returns the raw address bytes, 4 for IPv4 and 16 for IPv6, printed as a
        // signed byte list.
        sb.append("\n#getAddress=").append(Arrays.toString(address.getAddress()));
        SocketAddress socketAddress = socket.getRemoteSocketAddress();
        sb.append("\n#socketAddress.toString=").append(socketAddress.toString());
        Log.d(TAG, sb.toString());
    }

    /**
     * Stateless static probes. Each one opens its own socket and closes it before returning, so
     * calls do not depend on each other.
     */
    public static class NetworkHelper
    {
        /**
         * Blocks for up to 5 s per ping and per connect attempt, so it must run off the main
         * thread. The boolean is overwritten at each step: with two interfaces, the result is that
         * of the second interface's ping, and the connect attempts never change it.
         */
        public static boolean isReachNetworkInterfaces(String ip)
        {
            // Stays false if resolution or interface listing throws, because the catch below only
            // logs.
            boolean isReach = false;

            try
            {
                // For a literal IP, getByName only parses it; for a host name it does a DNS lookup
                // and throws UnknownHostException on failure, which the outer catch logs.
                InetAddress remoteAddr = InetAddress.getByName(ip);
                // 尝试在这个方法中，增加对ipv4和ipv6网络的识别。
                if(remoteAddr instanceof Inet4Address){
                    Log.d(TAG, ip + " is ipv4 address");
                } else if(remoteAddr instanceof Inet6Address){
                    Log.d(TAG, ip + " is ipv6 address");
                } else{
                    Log.d(TAG, ip + " is unrecongized");
                }

                //first, try reachable without any specified interface
                if (remoteAddr.isReachable(5000))
                {
                    isReach = true;
                    Log.d(TAG, "SUCCESS - ping " + ip + " with no interface specified");
                }
                else
                {
                    isReach = false;
                    Log.d(TAG, "FAILURE - ping " + ip + " with no interface specified");
                }

                // second, try reachable on every potential interface
                Log.d(TAG, "-------Trying different interfaces--------");
                // May throw SocketException, and on some platforms may return null, in which case
                // the loop below would throw; both cases end in the catch block with the last set
                // result.
                Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
                while (netInterfaces.hasMoreElements())// 遍历所有的网络接口
                {
                    NetworkInterface ni = netInterfaces.nextElement();
                    Log.d(TAG, "@@@Interface=" + ni.toString());
                    Log.d(TAG, "Checking interface, DisplayName:" + ni.getDisplayName() + ", Name:" + ni.getName());

                    // 尝试不一个截面进行连接
                    if (remoteAddr.isReachable(ni, 0, 5000))
                    {
                        // isReachable(ni, 0, 5000) sends the probe out through this interface; a
                        // TTL of 0 leaves the hop limit at the platform default.
                        isReach = true;
                        Log.d(TAG, "SUCCESS - remoteAddr.ping " + ip);
                    }
                    else
                    {
                        isReach = false;
                        Log.d(TAG, "FAILURE - remoteAddr.ping " + ip);
                    }
                    // try to connect to the remote address for every local InetAddress bound on the interface
                    Enumeration<InetAddress> localAddrs = ni.getInetAddresses();
                    // Interfaces can carry several addresses, for example an IPv4 and a link-local
                    // IPv6 address. Each one is tried in turn until one connect succeeds.
                    while (localAddrs.hasMoreElements()){
                        InetAddress localAddr = localAddrs.nextElement();
                        Log.d(TAG, "localAddr.IP: " + localAddr.getHostAddress());
                        // Port 443 and a 5000 ms timeout are fixed here, matching the ports in the
                        // default endpoint list.
                        if(isReachable(localAddr, remoteAddr, 443, 5000)){
                            // One successful connect is enough for this interface, so the
                            // remaining local addresses are skipped.
                            break;
                        }
                    }
                    Log.d(TAG, "-----------------check now NetworkInterface is done--------------------------");
                }
            }
            catch (Exception e)
            {
                // Any exception from resolution, pinging or interface listing lands here. The
                // method then returns whatever isReach held when the exception was thrown.
                Log.d(TAG, "error occurs:" + e.getMessage());
            }
            return isReach;
        }

        /**
         * With encrypt=true, any exception from the SSL factory silently falls through to a plain
         * Socket. The caller can therefore not tell which kind of socket it got. Every caller in
         * this class passes false.
         */
        static Socket createSocket(boolean encrypt) {
            // Try TLS first
            if(encrypt){
                try {
                    // createSocket() with no arguments returns an unconnected socket, so connect()
                    // below still controls the endpoint and the timeout.
                    return DefaultSSLSocketFactory.getSocketFactory().createSocket();

                } catch (Exception e) {
                    // fall back to a plain socket
                }
            }

            return new Socket();
        }

        /**
         * Returns true only when a TCP connect to remoteInetAddr:port finishes within timeout
         * milliseconds. localInetAddr is used only in the log messages. The socket is always
         * closed in finally, whether the connect succeeds or fails.
         */
        public static boolean isReachable(InetAddress localInetAddr, InetAddress remoteInetAddr, int port, int timeout) {
            Log.d(TAG, "#-------------------------------------------------------------------------------");
            boolean isReachable = false;
            Socket socket = null;

            try {
                socket = createSocket(false);
                long time = 0, spend = 0;
                // try to connect to the remote host on the given port
                InetSocketAddress endpointSocketAddr = new InetSocketAddress(remoteInetAddr, port);
                time = System.currentTimeMillis();
                // A timeout of 0 would mean wait with no limit. A connect that takes longer than
                // timeout throws SocketTimeoutException, an IOException, and takes the failure
                // path.
                socket.connect(endpointSocketAddr, timeout);
                // Elapsed wall-clock time of the connect alone. For example, a start of 1000 ms
                // and an end of 1120 ms logs "spend: 120".
                spend = System.currentTimeMillis() - time;
                Log.d(TAG, "SUCCESS - connection established! Local: " + localInetAddr.getHostAddress() + " remote: " + remoteInetAddr.getHostAddress() + " port:" + port + " spend: " + spend);
                isReachable = true;
            } catch (IOException e) {
                Log.d(TAG, "FAILRE - CAN not connect! Local: " + localInetAddr.getHostAddress() + " remote: " + remoteInetAddr.getHostAddress() + " port" + port);
            } finally {
                // The null check covers the case where createSocket throws before socket is
                // assigned.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Error occurred while closing socket:" + e.getMessage());
                    }
                }
            }
            return isReachable;
        }

        /**
         * Works like isReachable, but takes a host string and resolves it first. On a failed
         * connect, spend is logged as 0 because it is only assigned after connect returns.
         */
        public static boolean testReach(String ip, int port, int timeout){
            boolean isReachable = false;
            try {
                InetAddress remoteServer = InetAddress.getByName(ip);
                // getByName either returns an address or throws, so the else branch below is
                // reached only if that contract is broken; failed resolution goes to the
                // UnknownHostException catch.
                if(remoteServer != null){
                    Log.d(TAG, "testReach.the host address:" + remoteServer.getHostAddress());
                    Socket socket = null;
                    long spend = 0;
                    try {
                        socket = createSocket(false);
                        long time = 0;
                        // try to connect to the remote host on the given port
                        InetSocketAddress endpointSocketAddr = new InetSocketAddress(remoteServer, port);
                        time = System.currentTimeMillis();
                        socket.connect(endpointSocketAddr, timeout);
                        spend = System.currentTimeMillis() - time;
                        InetAddress address = socket.getInetAddress();
                        // getLocalAddress shows the local address the OS picked for this
                        // connection, since this method does not bind the socket.
                        Log.d(TAG, "SUCCESS - connection established! Local: " + socket.getLocalAddress() + " remote: " + address.getHostAddress() + " port:" + port + " spend: " + spend);
                        isReachable = true;
                    } catch (IOException e) {
                        // e.toString() carries the exception type, such as a timeout or a refused
                        // connection, which tells the reason for the failure.
                        Log.d(TAG, "FAILURE - CAN not connect! Local: " + e.toString() + "  spend: " + spend);
                    } finally {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                Log.d(TAG, "Error occurred while closing socket:" + e.getMessage());
                            }
                        }
                    }

                }
                else{
                    Log.d(TAG, "the remote can not resolution" + ip);
                }
            } catch (UnknownHostException e) {
              e.printStackTrace();
            }
            // false covers three outcomes: failed resolution, failed connect, and the unreachable
            // null branch.
            return isReachable;
        }


        /**
         * Returns at once. The probes run one after another on a new thread, because Android
         * throws NetworkOnMainThreadException for socket work on the main thread.
         */
        public static void test(){
            new Thread(new Runnable() {
                @Override
                public void run() {
                   for(String host : defaultConnectPoint){
                       Log.d(TAG, "#--------------------  >>>" + host + "   <<<-------------------------------------\n");
                       String[] aps = host.split(":");
                       if(aps != null && aps.length == 2){
                           // Integer.valueOf would throw NumberFormatException on a non-numeric
                           // port. That would end the thread and stop the remaining entries.
                           testReach(aps[0], Integer.valueOf(aps[1]), 5000);
                       }
                   }
                }
            }).start();
        }
    }

    /**
     * ttl is passed as text to the "networkaddress.cache.ttl" security property. It is in seconds,
     * and "-1" caches forever. The property is process-wide, so it also affects later lookups
     * elsewhere in the app.
     */
    public static void testHostTTL(final String host, final String ttl){
        // getByName() 网络操作给我在子线程弄
        Log.d(TAG, "#host=" + host + " # ttl=" + ttl);
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                /**
                 * networkaddress.cache.ttl sets the duration in seconds for which the successful DNS lookups are cached. Setting this property to -1 will cache DNS lookups forever.
                 * -1表示永久保留，不过单位是秒哦，居然是秒！
                 */
                Security.setProperty("networkaddress.cache.ttl" , ttl);
                // The first lookup should show the cost of a real DNS query. The second, timed the
                // same way, shows whether the result came from the cache under the new TTL.
                long time = System.currentTimeMillis();
                // Starts as an empty array, so a failed lookup leaves the loop below with nothing
                // to print instead of a null.
                InetAddress [] addresses1 = new InetAddress[0];
                try {
                    addresses1 = InetAddress.getAllByName(host);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    Log.d(TAG,"#exception1#" + e.toString());
                }

                Log.d(TAG,"#addresses1:   " + String.valueOf(System.currentTimeMillis() - time) + "毫秒");
                for(InetAddress address : addresses1)
                {
                    Log.d(TAG, "#" + address);
                }
                time = System.currentTimeMillis();
                InetAddress [] addresses2 = new InetAddress[0];
                try {
                    // This lookup runs straight after the first one, so any time difference comes
                    // from caching, not from the network.
                    addresses2 = InetAddress.getAllByName(host);
                } catch (UnknownHostException e) {
                    Log.d(TAG,"#exception2#" + e.toString());
                }

                Log.d(TAG,"#addresses2:   " + String.valueOf(System.currentTimeMillis() - time) + "毫秒");
                for(InetAddress address : addresses2)
                {
                    Log.d(TAG, "#" + address);
                }
                // getByName returns the first resolved address, so it normally matches the first
                // entry of the getAllByName results.
                InetAddress address3 = null;
                try {
                    time = System.currentTimeMillis();
                    address3 = InetAddress.getByName(host);
                    Log.d(TAG,"#addresses3:   " + String.valueOf(System.currentTimeMillis() - time) + "毫秒");
                    Log.d(TAG,"#getHostAddress="+  address3.getHostAddress());
                    // getHostName may trigger a reverse DNS lookup when the address was not
                    // created from a name. This line is not counted in the timing above.
                    Log.d(TAG,"#getHostName=" + address3.getHostName());

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "#-------------------------------------------------------------------------------");
            }
        }).start();

    }
}

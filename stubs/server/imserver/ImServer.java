package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM server the IM core (jd.cdyjy.jimcore) talks to: one UTF-8 JSON packet a
 * line, over TLS (the certificate of imserver.p12, see ImTls) or plain TCP, on 127.0.0.1 at a free
 * port. It answers auth with auth_result (a session aid and the storage keys), heartbeats with
 * ack, acks each duo_message with the mid it gives it and delivers it to the peer pin when that
 * pin is connected or keeps it until the peer asks with push_unread, answers pull with the stored
 * messages of the chat (its sid), iq_system_time_get with the time, and relays read notices
 * (msg_read_ack) as message_read_notify to the senders and to the reader's own connections. A
 * disabled pin is refused at auth; a connection can be muted or dropped, as a bad network would.
 */
public class ImServer {

    /** the storage keys handed out at login (any keys: the storage stand-in checks none) */
    public String jssAccessKey = "imserver-access-key";
    public String jssSecretKey = "imserver-secret-key";
    public String jssBucket = "files.example";
    public String jssHost;

    private final boolean mTls;
    private ServerSocket mServerSocket;
    private final List<ImSession> mSessions = new CopyOnWriteArrayList<>();
    private final Map<String, List<JsonObject>> mOffline = new HashMap<>();
    private final Map<String, List<JsonObject>> mChats = new HashMap<>();
    private final Set<String> mDisabled = new HashSet<>();
    private final List<String> mReceived = new CopyOnWriteArrayList<>();
    private long mNextMid = 1000;

    public ImServer(boolean tls) {
        mTls = tls;
    }

    public ImServer start() throws IOException {
        mServerSocket = mTls ? ImTls.context().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
                : new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!mServerSocket.isClosed()) {
                try {
                    Socket socket = mServerSocket.accept();
                    ImSession session = new ImSession(this, socket);
                    mSessions.add(session);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "ImServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    public void stop() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (ImSession session : mSessions) {
            session.close();
        }
    }

    /** Refuses the pin's logins from now on. */
    public synchronized void disable(String pin) {
        mDisabled.add(pin.toLowerCase());
    }

    /** The type of every packet received so far, in order. */
    public List<String> received() {
        return mReceived;
    }

    /** From now on the pin's open connections get no answers, as over a dead network path. */
    public void mute(String pin) {
        setMuted(pin, true);
    }

    /** The pin's open connections are answered again, as when the network path comes back. */
    public void unmute(String pin) {
        setMuted(pin, false);
    }

    private void setMuted(String pin, boolean muted) {
        for (ImSession session : mSessions) {
            if (pin.equalsIgnoreCase(session.pin)) {
                session.muted = muted;
            }
        }
    }

    /** Forgets the chats and the messages kept for pins offline, as a server started afresh. */
    public synchronized void forgetChats() {
        mChats.clear();
        mOffline.clear();
    }

    /** Ends the connections of the pin, as a network break would. */
    public void drop(String pin) {
        for (ImSession session : mSessions) {
            if (pin.equalsIgnoreCase(session.pin)) {
                session.close();
            }
        }
    }

    /** Tells the pin's open connections that the account has logged in elsewhere (failure code 5). */
    public void kick(String pin) {
        for (ImSession session : mSessions) {
            if (pin.equalsIgnoreCase(session.pin)) {
                session.send(reply("kick", "failure", failureBody("auth", 5, "您的账号已在其他设备登录")));
            }
        }
    }

    void closed(ImSession session) {
        mSessions.remove(session);
    }

    synchronized void handle(ImSession session, JsonObject packet) {
        String type = text(packet, "type");
        mReceived.add(type);
        if (session.muted) {
            return;
        }
        String id = text(packet, "id");
        JsonObject body = packet.has("body") && packet.get("body").isJsonObject() ? packet.getAsJsonObject("body") : new JsonObject();
        switch (type) {
            case "auth":
                auth(session, id, packet);
                break;
            case "client_heartbeat":
                session.send(reply(id, "ack", ackBody("client_heartbeat")));
                break;
            case "duo_message":
                chat(session, id, packet, body);
                break;
            case "msg_read_ack":
                for (JsonElement read : body.has("reads") ? body.getAsJsonArray("reads") : new JsonArray()) {
                    JsonObject notice = new JsonObject();
                    notice.addProperty("id", text(read.getAsJsonObject(), "sessionId"));
                    JsonArray mids = new JsonArray();
                    mids.add(read.getAsJsonObject().get("mid"));
                    notice.add("mids", mids);
                    deliver(text(read.getAsJsonObject(), "sender"), reply(UUID.randomUUID().toString(), "message_read_notify", notice));
                    deliver(session.pin, reply(UUID.randomUUID().toString(), "message_read_notify", notice));
                }
                break;
            case "push_unread":
                List<JsonObject> waiting = mOffline.remove(session.pin);
                if (waiting != null) {
                    for (JsonObject message : waiting) {
                        session.send(message);
                    }
                }
                break;
            case "pull":
                session.send(reply(id, "pull_result", pull(body)));
                break;
            case "iq_system_time_get": {
                JsonObject time = new JsonObject();
                time.addProperty("datetime", now());
                session.send(reply(id, "iq_system_time_get", time));
                break;
            }
            case "msg_receive_ack":
                break;
            default:
                session.send(reply(id, "failure", failureBody(type, 400, "unknown packet " + type)));
        }
    }

    private void auth(ImSession session, String id, JsonObject packet) {
        String pin = packet.getAsJsonObject("from").get("pin").getAsString().toLowerCase();
        if (mDisabled.contains(pin)) {
            session.send(reply(id, "failure", failureBody("auth", 2, "account disabled")));
            return;
        }
        session.pin = pin;
        session.aid = packet.has("aid") && !packet.get("aid").isJsonNull() ? text(packet, "aid") : "aid-" + UUID.randomUUID();
        JsonObject body = new JsonObject();
        body.addProperty("datetime", now());
        body.addProperty("jssAccessKey", jssAccessKey);
        body.addProperty("jssSecretKey", jssSecretKey);
        body.addProperty("jssBucket", jssBucket);
        body.addProperty("jssHost", jssHost);
        JsonObject result = reply(id, "auth_result", body);
        result.addProperty("aid", session.aid);
        JsonObject to = new JsonObject();
        to.addProperty("pin", pin);
        to.add("app", packet.getAsJsonObject("from").get("app"));
        result.add("to", to);
        session.send(result);
    }

    private void chat(ImSession session, String id, JsonObject packet, JsonObject body) {
        long mid = ++mNextMid;
        JsonObject message = packet.deepCopy();
        message.addProperty("mid", mid);
        message.addProperty("datetime", now());
        message.remove("aid");
        body = message.getAsJsonObject("body");
        body.addProperty("rawMid", mid);
        String sid = body.has("chatinfo") && body.getAsJsonObject("chatinfo").has("sid")
                ? text(body.getAsJsonObject("chatinfo"), "sid") : null;
        if (sid != null) {
            mChats.computeIfAbsent(sid, k -> new ArrayList<>()).add(message);
        }
        JsonObject ack = ackBody("duo_message");
        ack.addProperty("mid", mid);
        JsonObject answer = reply(id, "ack", ack);
        // The ack names the chat (session id) of the message it answers.
        answer.addProperty("sid", sid);
        session.send(answer);
        String to = message.getAsJsonObject("to").get("pin").getAsString().toLowerCase();
        deliver(to, message);
    }

    private JsonObject pull(JsonObject request) {
        String sid = text(request, "sid");
        long before = request.has("mid") ? request.get("mid").getAsLong() : -1;
        int count = request.has("count") ? request.get("count").getAsInt() : 20;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : mChats.getOrDefault(sid, new ArrayList<>())) {
            if (before <= 0 || message.get("mid").getAsLong() < before) {
                found.add(message);
            }
        }
        JsonArray msgs = new JsonArray();
        for (JsonObject message : found.subList(Math.max(0, found.size() - count), found.size())) {
            msgs.add(message);
        }
        JsonObject result = new JsonObject();
        result.addProperty("sid", sid);
        result.add("msgs", msgs);
        return result;
    }

    /** To the pin's connections, or kept until it asks with push_unread. */
    private void deliver(String pin, JsonObject packet) {
        boolean sent = false;
        for (ImSession session : mSessions) {
            if (pin != null && pin.equals(session.pin)) {
                session.send(packet);
                sent = true;
            }
        }
        if (!sent) {
            mOffline.computeIfAbsent(pin, k -> new ArrayList<>()).add(packet);
        }
    }

    private static JsonObject reply(String id, String type, JsonObject body) {
        JsonObject packet = new JsonObject();
        packet.addProperty("id", id);
        packet.addProperty("type", type);
        JsonObject from = new JsonObject();
        from.addProperty("app", "im.server");
        packet.add("from", from);
        packet.addProperty("datetime", now());
        packet.addProperty("ver", "1.1");
        packet.add("body", body);
        return packet;
    }

    private static JsonObject ackBody(String type) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        return body;
    }

    private static JsonObject failureBody(String type, int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject parse(String line) {
        return JsonParser.parseString(line).getAsJsonObject();
    }
}

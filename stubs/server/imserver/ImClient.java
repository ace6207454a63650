package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other side of a chat (e.g. the patient) on the stand-in IM server: logs in with a pin,
 * sends chat messages and read notices, and hands over the packets it receives.
 */
public class ImClient {
    private final Socket mSocket;
    private final String mPin;
    private final LinkedBlockingQueue<JsonObject> mReceived = new LinkedBlockingQueue<>();

    public ImClient(ImServer server, boolean tls, String pin) throws Exception {
        mPin = pin;
        mSocket = tls ? ImTls.context().getSocketFactory().createSocket() : new Socket();
        mSocket.connect(new InetSocketAddress("127.0.0.1", server.getPort()), 5000);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    mReceived.add(ImServer.parse(line));
                }
            } catch (Exception e) {
                // closed
            }
        }, "ImClient");
        reader.setDaemon(true);
        reader.start();
        JsonObject auth = packet("auth");
        auth.add("body", new JsonObject());
        send(auth);
        next("auth_result", 5000);
    }

    /** Sends a text in the chat sid to the pin; gives the message's id. */
    public String sendText(String to, String sid, String text) throws Exception {
        JsonObject message = packet("duo_message");
        JsonObject target = new JsonObject();
        target.addProperty("app", "jd.doctor");
        target.addProperty("pin", to);
        message.add("to", target);
        JsonObject body = new JsonObject();
        body.addProperty("type", "text");
        body.addProperty("content", text);
        JsonObject chatinfo = new JsonObject();
        chatinfo.addProperty("sid", sid);
        body.add("chatinfo", chatinfo);
        message.add("body", body);
        send(message);
        return ImServer.text(message, "id");
    }

    /** Tells the sender that its messages of the chat sid up to mid were read. */
    public void sendRead(String sender, long mid, String sid) throws Exception {
        JsonObject notice = packet("msg_read_ack");
        JsonObject read = new JsonObject();
        read.addProperty("sender", sender);
        read.addProperty("mid", mid);
        read.addProperty("sessionId", sid);
        JsonArray reads = new JsonArray();
        reads.add(read);
        JsonObject body = new JsonObject();
        body.add("reads", reads);
        notice.add("body", body);
        send(notice);
    }

    /** The next received packet of the type (others are skipped); null after timeout ms. */
    public JsonObject next(String type, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        JsonObject packet;
        while ((packet = mReceived.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (type.equals(ImServer.text(packet, "type"))) {
                return packet;
            }
        }
        return null;
    }

    public void send(JsonObject packet) throws Exception {
        OutputStream out = mSocket.getOutputStream();
        out.write((packet.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private JsonObject packet(String type) {
        JsonObject packet = new JsonObject();
        packet.addProperty("id", UUID.randomUUID().toString());
        packet.addProperty("type", type);
        JsonObject from = new JsonObject();
        from.addProperty("app", "open.daily.patient.cc");
        from.addProperty("pin", mPin);
        packet.add("from", from);
        return packet;
    }

    public void close() throws Exception {
        mSocket.close();
    }
}

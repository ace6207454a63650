package imserver;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One client connection of the stand-in IM server: reads a packet a line (a leading 0x00 is
 * dropped) and writes a packet a line.
 */
class ImSession {
    private final ImServer mServer;
    private final Socket mSocket;
    volatile String pin;
    volatile String aid;
    volatile boolean muted;

    ImSession(ImServer server, Socket socket) {
        mServer = server;
        mSocket = socket;
    }

    void start() {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.startsWith("\0") ? line.substring(1) : line;
                    if (!line.trim().isEmpty()) {
                        mServer.handle(this, ImServer.parse(line));
                    }
                }
            } catch (Exception e) {
                // the connection ended
            } finally {
                close();
            }
        }, "ImSession");
        reader.setDaemon(true);
        reader.start();
    }

    synchronized void send(JsonObject packet) {
        try {
            OutputStream out = mSocket.getOutputStream();
            out.write((packet.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        mServer.closed(this);
        try {
            mSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }
}

/*
 * Gson shape of a read notice, used in both directions. MessageFactory.createReadMsgNotify places
 * a caller-built reads list into this Body when sending one.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Read notice: for each message read, its sender, mid, app and chat (sessionId, the sid).
 */
public class msg_read_ack extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("reads")
        public ArrayList<BodyRead> reads;
    }

    /**
     * One entry per message read. mid is 0 and the strings are null when absent.
     */
    public static class BodyRead implements Serializable {
        @Expose
        @SerializedName("sender")
        public String sender;
        @Expose
        @SerializedName("mid")
        public long mid;
        @Expose
        @SerializedName("app")
        public String app;
        @Expose
        @SerializedName("sessionId")
        public String sessionId;
    }
}

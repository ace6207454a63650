package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The server took a packet (ack, shop_message_ack): the type of the packet, whose id the envelope
 * carries, and for a chat message the mid the server gave it.
 */
public class message_ack extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("mid")
        public long mid;
    }
}

package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Messages of a chat were read: the chat (its sid) and the mids read.
 */
public class down_message_read_notify extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("mids")
        public List<Long> mids;
    }
}

package jd.cdyjy.jimcore.tcp.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Receipt for a received message or notice (msg_receive_ack): its mid and, for a group, the gid.
 */
public class message_read_receipt extends BaseMessage {

    public message_read_receipt() {
    }

    public message_read_receipt(String id, String aid, String from, String to, long mid, String gid) {
        super(id, aid, from, to, "msg_receive_ack", null, null, null);
        this.gid = gid;
        Body body = new Body();
        body.mid = mid;
        this.mBody = body;
    }

    public static class Body extends BaseBody {
        @Expose
        @SerializedName("mid")
        public long mid;
    }
}

package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * A refused request (also the body of server_msg): code, text, and the type of the refused
 * packet, whose id the envelope carries.
 */
public class failure extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("code")
        public int code;
        @Expose
        @SerializedName("msg")
        public String msg;
        @Expose
        @SerializedName("type")
        public String type;
    }
}

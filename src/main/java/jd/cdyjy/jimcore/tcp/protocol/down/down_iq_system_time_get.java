/*
 * Gson target for the reply to a server time request; its body holds only the datetime text.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The server time ("yyyy-MM-dd HH:mm:ss").
 */
public class down_iq_system_time_get extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("datetime")
        public String datetime;
    }
}

/*
 * Login request packet. The envelope has type auth with aid and pin (pin as from), and the Body
 * holds credentials and client details. MessageFactory.createAuth fills it, leaving pwd, ip and
 * netType null when resuming by aid.
 */
package jd.cdyjy.jimcore.tcp.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Log in on the connection: with the aid of an earlier session, or else with pin and password.
 */
public class auth extends BaseMessage {

    public auth(String id, String aid, String pin, Body body) {
        super(id, aid, pin, null, "auth", null, null, null);
        this.mBody = body;
    }

    public static class Body extends BaseBody {
        @Expose
        @SerializedName("pwd")
        public String pwd;
        @Expose
        @SerializedName("presence")
        public String presence;
        @Expose
        @SerializedName("ip")
        public String ip;
        @Expose
        @SerializedName("netType")
        public String netType;
        @Expose
        @SerializedName("clientVersion")
        public String clientVersion;
        @Expose
        @SerializedName("os")
        public String os;
        @Expose
        @SerializedName("clientKind")
        public String clientKind;
    }
}

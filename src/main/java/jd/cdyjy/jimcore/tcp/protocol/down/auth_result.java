package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The server's answer to auth: the session aid in the envelope, the pin in to.pin, and in the body
 * the server time, a bound account, the certificate host and the storage (JSS) keys.
 */
public class auth_result extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("datetime")
        public String datetime;
        @Expose
        @SerializedName("bindUid")
        public String bindUid;
        @Expose
        @SerializedName("netCertServer")
        public String netCertServer;
        @Expose
        @SerializedName("netCertService")
        public String netCertService;
        @Expose
        @SerializedName("jssAccessKey")
        public String jssAccessKey;
        @Expose
        @SerializedName("jssSecretKey")
        public String jssSecretKey;
        @Expose
        @SerializedName("jssBucket")
        public String jssBucket;
        @Expose
        @SerializedName("jssHost")
        public String jssHost;
    }
}

package jd.cdyjy.jimcore.core.tcp.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A packet of the long connection: its id (a reply carries the id of its request), the session
 * aid and the type. sendState (3 = send timed out) and resendTime (timeouts so far) stay local.
 */
public class Packet implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("aid")
    public String aid;
    @Expose
    @SerializedName("type")
    public String type;

    public int sendState;
    public int resendTime;
}

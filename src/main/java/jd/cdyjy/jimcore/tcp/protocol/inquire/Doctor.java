package jd.cdyjy.jimcore.tcp.protocol.inquire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The doctor of an inquiry as a chat message carries it (chatinfo.doctor).
 */
public class Doctor implements Serializable {
    @Expose
    @SerializedName("pin")
    public String pin;

    public Doctor(String pin) {
        this.pin = pin;
    }
}

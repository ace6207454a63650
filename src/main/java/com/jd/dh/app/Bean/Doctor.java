/*
 * A Gson bean: @SerializedName fixes each JSON key, and @Expose keeps the fields in when Gson
 * handles only exposed fields.
 */
package com.jd.dh.app.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The doctor of an inquiry.
 */
public class Doctor implements Serializable {
    @Expose
    @SerializedName("pin")
    public String pin;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("avatar")
    public String avatar;
}

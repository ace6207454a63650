package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the legacy call-back request (action callBack).
 */
public class IepCallBackByPin {
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;
}

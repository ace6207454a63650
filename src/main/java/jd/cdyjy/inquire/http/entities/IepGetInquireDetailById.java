package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.jd.dh.app.api.Bean.InquireBean;

/**
 * Answer of the legacy inquiry detail request (action getDiagDetailById).
 */
public class IepGetInquireDetailById {
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public InquireBean data;
}

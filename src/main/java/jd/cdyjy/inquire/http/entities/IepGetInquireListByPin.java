package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the legacy inquiry list request (action getDiagListByPin).
 */
public class IepGetInquireListByPin {
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("dataList")
    public List<Item> dataList;

    public static class Item {
        @Expose
        @SerializedName("diagId")
        public long diagId;

        @Expose
        @SerializedName("isRead")
        public int isRead;
    }
}

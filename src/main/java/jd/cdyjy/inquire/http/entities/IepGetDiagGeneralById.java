/*
 * Gson model of the answer. It holds the status code and message, plus the summary data: the
 * inquiry id, its patient, service and business types, statuses, timeout and free reply count.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.Bean.Patient;

/**
 * Answer of the legacy inquiry summary request (action getDiagGeneralById); the protocol parses
 * the inner Data.
 */
public class IepGetDiagGeneralById {
    /**
     * Kept as a String, so callers compare it as text.
     */
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public Data data;

    /**
     * All fields here except patient are primitives, so a key missing from the JSON leaves 0
     * rather than null. Only patient can be null.
     */
    public static class Data {
        @Expose
        @SerializedName("diagId")
        public long diagId;

        @Expose
        @SerializedName("patient")
        public Patient patient;

        @Expose
        @SerializedName("serviceType")
        public int serviceType;

        @Expose
        @SerializedName("businessType")
        public int businessType;

        @Expose
        @SerializedName("diagStu")
        public int diagStu;

        @Expose
        @SerializedName("timeout")
        public long timeout;

        @Expose
        @SerializedName("freeReplyCount")
        public int freeReplyCount;

        @Expose
        @SerializedName("rxStu")
        public int rxStu;

        @Expose
        @SerializedName("rxAuth")
        public int rxAuth;
    }
}

/*
 * Defines the Gson shape of a received chat message. Every field is marked @Expose and carries its
 * wire name. Body holds the message itself plus optional nested objects: a template id, a business
 * action, template card data, and chatinfo for the inquiry context. The same ChatInfo class is
 * also sent inside TcpUpMessageChat.Body, so changing its fields changes both directions.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Doctor;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Patient;

/**
 * A chat message from the server (duo_message, chat_message).
 */
public class TcpDownMessageChat extends BaseMessage {

    /**
     * Fields missing from the JSON stay null, or 0 for rawMid.
     */
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("render")
        public String render;
        @Expose
        @SerializedName("ext")
        public String ext;
        /**
         * duration travels as a string, matching the outgoing body, which stores numbers as their
         * text.
         */
        @Expose
        @SerializedName("duration")
        public String duration;
        /**
         * MessageFactory.createTcpDownMessageChat sets this for messages made on this side. It is
         * 0 when the JSON lacks it.
         */
        @Expose
        @SerializedName("rawMid")
        public long rawMid;
        @Expose
        @SerializedName("url")
        public String url;
        /**
         * template, action and data stay null unless the server sends them, so readers must check
         * for null before use.
         */
        @Expose
        @SerializedName("template")
        public Template template;
        @Expose
        @SerializedName("action")
        public Action action;
        @Expose
        @SerializedName("data")
        public Data data;
        @Expose
        @SerializedName("chatinfo")
        public ChatInfo chatinfo;
    }

    /** The card a template2 message shows (nativeId 00010001 to 00010020). */
    public static class Template implements Serializable {
        @Expose
        @SerializedName("nativeId")
        public String nativeId;
    }

    /** A business action of the message (code 001004 is a transfer). */
    public static class Action implements Serializable {
        @Expose
        @SerializedName("code")
        public String code;
    }

    /** The data of a template card. */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("nickname")
        public String nickname;
        @Expose
        @SerializedName("age")
        public String age;
        /**
         * gendar is an int under the wire name "gendar", which is a different key from Patient's
         * "gender".
         */
        @Expose
        @SerializedName("gendar")
        public int gendar;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("cause")
        public String cause;
        @Expose
        @SerializedName("medicalRecordsUrl")
        public String medicalRecordsUrl;
        @Expose
        @SerializedName("diagId")
        public String diagId;
        @Expose
        @SerializedName("rxUrl")
        public String rxUrl;
        @Expose
        @SerializedName("rxId")
        public String rxId;
        @Expose
        @SerializedName("physicalTimeToStr")
        public String physicalTimeToStr;
        @Expose
        @SerializedName("physicalOrgName")
        public String physicalOrgName;
    }

    /** The inquiry a message belongs to: its sid, diagnosis and the people in it. */
    public static class ChatInfo implements Serializable {
        /**
         * When sending, the shown builders set only sid, diagId, doctor and patient.
         */
        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("diagId")
        public String diagId;
        /**
         * The int codes default to 0 when absent, so 0 cannot be told apart from a missing value.
         */
        @Expose
        @SerializedName("diagStu")
        public int diagStu;
        @Expose
        @SerializedName("diagBusinessType")
        public int diagBusinessType;
        @Expose
        @SerializedName("diagServiceType")
        public int diagServiceType;
        @Expose
        @SerializedName("doctor")
        public Doctor doctor;
        @Expose
        @SerializedName("patient")
        public Patient patient;
        @Expose
        @SerializedName("patientName")
        public String patientName;
        /**
         * This long sits beside the nested patient object, which has its own patientId.
         */
        @Expose
        @SerializedName("patientId")
        public long patientId;
        @Expose
        @SerializedName("doctorReplyList")
        public String doctorReplyList;
        @Expose
        @SerializedName("skuName")
        public String skuName;
        @Expose
        @SerializedName("mainImagePath")
        public String mainImagePath;
        @Expose
        @SerializedName("customJsonData")
        public String customJsonData;
        @Expose
        @SerializedName("departmentName")
        public String departmentName;
        @Expose
        @SerializedName("latestSession")
        public String latestSession;
    }
}

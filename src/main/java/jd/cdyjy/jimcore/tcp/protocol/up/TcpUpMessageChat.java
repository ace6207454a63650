/*
 * Represents an outgoing chat message: a duo_message envelope plus a Body. It is built either by
 * MessageFactory.createMessageChat or by the Builder here. Body fields marked @Expose carry their
 * wire names. status, localFilePath and thumbnailPath have no @Expose and hold local state.
 * Builder collects values in any order; create() then stamps a new id, ServiceManager's current
 * aid and the server time at the moment it runs.
 */
package jd.cdyjy.jimcore.tcp.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Doctor;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Patient;

/**
 * A chat message I send (duo_message). status is its local state (2 sending, 4 failed, 11 draft).
 */
public class TcpUpMessageChat extends BaseMessage {

    public int status;

    public TcpUpMessageChat(String id, String aid, String from, String to, String app, String datetime, int status, Body body) {
        // Every instance gets type duo_message, whichever path built it.
        super(id, aid, from, to, "duo_message", app, null, datetime);
        this.status = status;
        this.mBody = body;
    }

    public static class Body extends BaseBody {
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("url")
        public String url;
        /**
         * width and height are strings. The Builder turns ints into text, so 640 becomes "640".
         */
        @Expose
        @SerializedName("width")
        public String width;
        @Expose
        @SerializedName("height")
        public String height;
        @Expose
        @SerializedName("duration")
        public String duration;
        @Expose
        @SerializedName("ext")
        public String ext;
        @Expose
        @SerializedName("tenantType")
        public String tenantType;
        @Expose
        @SerializedName("action")
        public String action;
        /**
         * venderId is a long, so it goes out as 0 when never set.
         */
        @Expose
        @SerializedName("venderId")
        public long venderId;
        @Expose
        @SerializedName("chatinfo")
        public TcpDownMessageChat.ChatInfo chatinfo;
        /** where the attachment lies on this device; not sent */
        public String localFilePath;
        public String thumbnailPath;
    }

    /**
     * Builds a message of the logged-in user (MyInfo.mMy) with a new id and the server time.
     */
    public static class Builder {
        /**
         * Each Builder creates one Body and one ChatInfo up front. create() hands out this same
         * Body, so two create() calls give two messages sharing one body and chatinfo.
         */
        private final Body mBody = new Body();
        private final TcpDownMessageChat.ChatInfo mChatInfo = new TcpDownMessageChat.ChatInfo();
        private String mFrom;
        private String mTo;
        private String mApp;
        private int mStatus;

        /**
         * Unlike MessageFactory.createMessageChat, the Builder always attaches chatinfo, even when
         * no chat field is set.
         */
        public Builder() {
            mBody.chatinfo = mChatInfo;
        }

        public Builder setFrom(String from) {
            mFrom = from;
            return this;
        }

        public Builder setTo(String to) {
            mTo = to;
            return this;
        }

        public Builder setApp(String app) {
            mApp = app;
            return this;
        }

        public Builder setMessageStatus(int status) {
            mStatus = status;
            return this;
        }

        public Builder setType(String type) {
            mBody.type = type;
            return this;
        }

        public Builder setContent(String content) {
            mBody.content = content;
            return this;
        }

        public Builder setExt(String ext) {
            mBody.ext = ext;
            return this;
        }

        /**
         * Takes a long but stores text, so 15 becomes "15".
         */
        public Builder setDuration(long duration) {
            mBody.duration = String.valueOf(duration);
            return this;
        }

        public Builder setWidth(int width) {
            mBody.width = String.valueOf(width);
            return this;
        }

        public Builder setHeight(int height) {
            mBody.height = String.valueOf(height);
            return this;
        }

        public Builder setLocalFilePath(String localFilePath) {
            mBody.localFilePath = localFilePath;
            return this;
        }

        public Builder setThumbnailPath(String thumbnailPath) {
            mBody.thumbnailPath = thumbnailPath;
            return this;
        }

        public Builder setTenantType(String tenantType) {
            mBody.tenantType = tenantType;
            return this;
        }

        public Builder setAction(String action) {
            mBody.action = action;
            return this;
        }

        public Builder setVenderId(long venderId) {
            mBody.venderId = venderId;
            return this;
        }

        public Builder setSid(String sid) {
            mChatInfo.sid = sid;
            return this;
        }

        public Builder setDiagId(String diagId) {
            mChatInfo.diagId = diagId;
            return this;
        }

        public Builder setPatient(Patient patient) {
            mChatInfo.patient = patient;
            return this;
        }

        /**
         * Wraps the pin in a new Doctor. Each call replaces the previous doctor.
         */
        public Builder setDoctorPin(String doctorPin) {
            mChatInfo.doctor = new Doctor(doctorPin);
            return this;
        }

        /**
         * The id, aid and datetime are taken when create() runs, not when the setters ran. Status
         * is 0 unless setMessageStatus was called.
         */
        public TcpUpMessageChat create() {
            return new TcpUpMessageChat(MessageFactory.createMsgId(), ServiceManager.getInstance().aid(), mFrom, mTo, mApp,
                    ServerTime.getServerTime(), mStatus, mBody);
        }
    }
}

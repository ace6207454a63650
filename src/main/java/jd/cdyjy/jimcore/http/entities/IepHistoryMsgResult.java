/*
 * Holds one history-service message as Gson reads it, taking only the @Expose fields under these
 * JSON names. It then rebuilds that message as a local chat row by filling in a TcpDownMessageChat
 * with its envelope and body, and passing it to TbChatMessages.convertToTbChatMsg. As a result, a
 * history message and a downlink chat message go through the same converter.
 */
package jd.cdyjy.jimcore.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;

/**
 * One stored chat message as the history service gives it.
 */
public class IepHistoryMsgResult {
    @Expose
    @SerializedName("msgid")
    public String msgid;
    @Expose
    @SerializedName("mid")
    public long mid;
    @Expose
    @SerializedName("from")
    public String from;
    @Expose
    @SerializedName("fromApp")
    public String fromApp;
    @Expose
    @SerializedName("to")
    public String to;
    @Expose
    @SerializedName("toApp")
    public String toApp;
    @Expose
    @SerializedName("datetime")
    public String datetime;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("duration")
    public String duration;
    @Expose
    @SerializedName("ext")
    public String ext;
    @Expose
    @SerializedName("render")
    public String render;
    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("diagId")
    public String diagId;

    /** The message as a chat message row of mypin (as if it had come over the connection). */
    public TbChatMessages toChatMessage(String mypin) {
        TcpDownMessageChat message = new TcpDownMessageChat();
        message.id = msgid;
        // The type is always "duo_message", whatever kind of chat the message came from.
        message.type = "duo_message";
        message.mid = mid;
        message.datetime = datetime;
        // Each side's app and pin become a BaseKey whose third part is null.
        message.from = new BaseMessage.BaseKey(fromApp, from, null);
        message.to = new BaseMessage.BaseKey(toApp, to, null);
        TcpDownMessageChat.Body body = new TcpDownMessageChat.Body();
        body.type = type;
        body.content = content;
        body.url = url;
        body.duration = duration;
        body.ext = ext;
        body.render = render;
        // sid and diagId go into a new chatinfo, which ties the row to its chat and inquiry.
        body.chatinfo = new TcpDownMessageChat.ChatInfo();
        body.chatinfo.sid = sid;
        body.chatinfo.diagId = diagId;
        message.mBody = body;
        return TbChatMessages.convertToTbChatMsg(mypin, message);
    }
}

package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * The answer to pull: the chat's stored messages (at most the count asked for), each as it was
 * delivered, with its body read as TcpDownMessageChat.Body.
 */
public class pull_result extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("msgs")
        public ArrayList<TcpDownMessageChat> msgs;
    }
}

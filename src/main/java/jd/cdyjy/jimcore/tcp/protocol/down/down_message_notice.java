/*
 * Gson target for a notice packet. The body carries two strings, title and content, each left null
 * when the JSON lacks it.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * A unified notice: its title and text.
 */
public class down_message_notice extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("content")
        public String content;
    }
}

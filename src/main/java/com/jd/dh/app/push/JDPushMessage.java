package com.jd.dh.app.push;

/**
 * A push message as the push service delivers it (JSON): the notification's title and text, and
 * in extras where opening it leads.
 */
public class JDPushMessage {
    public String title;
    public String payload;
    public Extras extras;

    public static class Extras {
        public String redirectTag;
        public String landPageUrl;
        public long centerMsgId;
        public long diagId;
        public long patientId;
    }
}

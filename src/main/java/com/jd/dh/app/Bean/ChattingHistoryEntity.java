package com.jd.dh.app.Bean;

/**
 * One message of an earlier chat, as carried in a chat-history card.
 */
public class ChattingHistoryEntity {
    public From from;
    public Body body;
    public long timestamp;

    public static class From {
        public String app;
    }

    public static class Body {
        public String type;
        public String content;
        public String url;
        public int duration;
        public ChatInfo chatinfo;
    }

    public static class ChatInfo {
        public int patientSex;
    }
}

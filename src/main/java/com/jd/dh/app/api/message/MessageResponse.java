package com.jd.dh.app.api.message;

/**
 * One message of the message centre; readStatus 1 once read.
 */
public class MessageResponse {
    public long msgId;
    public int category;
    public String title;
    public String content;
    public String createTime;
    public int readStatus;
}

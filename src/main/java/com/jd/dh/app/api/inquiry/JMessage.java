package com.jd.dh.app.api.inquiry;

/**
 * A chat message of the message list: type 1 text, 2 picture.
 */
public class JMessage {
    public int type;
}

package com.jd.dh.app.utils.eventBus;

/**
 * The messages of a chat session were read.
 */
public class ClearPatientUnreadEvent {
    public String sid;

    public ClearPatientUnreadEvent(String sid) {
        this.sid = sid;
    }
}

package com.jd.dh.app.api.inquiry;

/**
 * A picture message (type 2).
 */
public class JMessageImage extends JMessage {
}

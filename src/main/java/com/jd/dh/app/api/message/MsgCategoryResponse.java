package com.jd.dh.app.api.message;

/**
 * One category of the message centre with its unread count.
 */
public class MsgCategoryResponse {
    public int category;
    public String categoryName;
    public int unreadNum;
}

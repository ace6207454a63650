/*
 * Shared constant keys and sentinel values, mostly names for extras passed between activities,
 * such as the quick-reply editing screens, and for push data.
 */
package com.jd.dh.app.data;

public class Constants {
    /**
     * 用于整型初始化
     */
    public static final int INVALID_ID = -1;

    public static final String PUSH_TAG = "push_tag";
    public static final String PUSH_TAG_URL = "push_tag_url";

    /**
     * 历史快捷回复界面的activity传递数据的key值
     * 快捷回复修改或添加界面的activity的数据
     */
    public static final String QUCIK_REPLY_EMPTY_DATA = "empty_data";
    /**
     * These keys are only string names; the sending and the receiving screen must use the same
     * constant for a value to arrive.
     */
    public static final String EDIT_QUCIK_REPLY_EMPTY_GROUP_ID = "empty_edit_data_group_id";
    public static final String EDIT_QUCIK_REPLY_EMPTY_GROUP_TAG = "empty_edit_data_tag";
    public static final String QUICK_REPLY_TITLE = "quick_reply_title";
    public static final String QUICK_REPLY_CONTENT = "quick_reply_content";
    public static final String CONTENT_ID = "contentId";

    /* for intent bundle key start */
    public final static String
            GROUP_ID = "group_id",
            NotifyActivityChattingAdapter = "NotifyActivityChattingAdapter",
    /* for intent bundle key end */
    /*  for EditQucikReplyActivity  */
    EDIT_STR = "edit_build";

    /* for intent bundle tag key start */
    public static final int
            EDIT_TAG_BUILD = 1,
            EDIT_TAG_UPDATE = 2;
}

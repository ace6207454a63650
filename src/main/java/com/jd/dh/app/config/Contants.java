/*
 * Keeps app-wide values: fixed ids and the image host, plus mutable static state for the login
 * key, the doctor profile and the selected inquiry tab.
 */
package com.jd.dh.app.config;

import com.jd.dh.app.api.mine.DocInfoEntity;

public class Contants {

    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID"; // 微信id

    /**
     * Declared volatile so that a key stored after login on one thread is seen by other threads.
     */
    public static volatile String key = ""; //登录后保存的登录参数

    public static final String IMG_HOST = "https://img.example/images/"; //图片的服务器地址

    public static DocInfoEntity docInfo = null;//医生信息

    public static int current_inquiry_tab = 0;  //当前问诊标签页索引

}

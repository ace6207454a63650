package com.jd.dh.app.ui.imgselector.common;

import com.jd.dh.app.ui.imgselector.ImgSelConfig;

import java.util.ArrayList;

public class Constant {

    /**
     * Settings of the next ImgSelActivity; the caller sets them before starting it.
     */
    public static ImgSelConfig config;

    /**
     * The pictures picked last time, kept for the next start when config.rememberSelected.
     */
    public static final ArrayList<String> imageList = new ArrayList<>();
}

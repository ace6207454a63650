package com.jd.dh.app.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Decodes the Base64 text the servers send (patient pins, upgrade notes).
 */
public class EncryptUtils {

    public static String getBase64Decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}

package com.jd.dh.app.net.request.handler;

import android.text.TextUtils;

import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.m.andcorelib.network.request.handler.JDAPIRequestHandler;

import okhttp3.Request;

/**
 * Handles the requests no parameter handler takes (multipart uploads, bodies of other types): they
 * only get the login cookie that DoctorHelperApplication keeps in DoctorHelperApi.cookiesKey.
 */
public class JDDoctorAPIRequestDefaultHandler extends JDAPIRequestHandler {

    @Override
    public boolean isMatch(Request request) {
        return true;
    }

    @Override
    public Request handle(Request request) {
        return withCookie(request);
    }

    /**
     * Adds the login cookie unless the call sets its own (the income pages do).
     */
    static Request withCookie(Request request) {
        if (TextUtils.isEmpty(DoctorHelperApi.cookiesKey) || request.header("Cookie") != null) {
            return request;
        }
        return request.newBuilder().header("Cookie", DoctorHelperApi.cookiesKey).build();
    }
}

package com.jd.dh.app.net.request.handler;

import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.m.andcorelib.network.param.handler.JDParamHandler;
import com.jd.m.andcorelib.network.request.handler.JDAPIRequestHandler;

import okhttp3.Request;

/**
 * Handles the requests of one kind, as its parameter handler recognises them (query, form or JSON
 * body): they get the app's common parameters (DoctorHelperApi.getBaseMap, with timestamp and
 * requestId) and the login cookie.
 */
public class JDDoctorAPIRequestHandler extends JDAPIRequestHandler {
    private final JDParamHandler paramHandler;

    public JDDoctorAPIRequestHandler(JDParamHandler paramHandler) {
        this.paramHandler = paramHandler;
    }

    @Override
    public boolean isMatch(Request request) {
        return paramHandler.isMatch(request);
    }

    @Override
    public Request handle(Request request) {
        Request withParams = paramHandler.addParams(request, DoctorHelperApi.getBaseMap());
        return JDDoctorAPIRequestDefaultHandler.withCookie(withParams);
    }
}

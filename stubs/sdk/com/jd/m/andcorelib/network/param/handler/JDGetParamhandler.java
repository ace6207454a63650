package com.jd.m.andcorelib.network.param.handler;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for the vendor library's JDGetParamhandler: GET requests get the parameters in their
 * query; parameters the call sets itself win.
 */
public class JDGetParamhandler extends JDParamHandler {

    @Override
    public boolean isMatch(Request request) {
        return "GET".equals(request.method());
    }

    @Override
    public Request addParams(Request request, Map<String, String> params) {
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null && request.url().queryParameter(param.getKey()) == null) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return request.newBuilder().url(url.build()).build();
    }
}

package com.jd.m.andcorelib.network.param.handler;

import java.util.Map;

import okhttp3.Request;

/**
 * Stand-in for the vendor library's JDParamHandler: recognises one kind of request (query, form or
 * JSON body) and adds parameters to it in that kind's place.
 */
public abstract class JDParamHandler {

    public abstract boolean isMatch(Request request);

    public abstract Request addParams(Request request, Map<String, String> params);
}

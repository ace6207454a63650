package com.jd.m.andcorelib.network.request.handler;

import okhttp3.Request;

/**
 * Stand-in for the vendor library's JDAPIRequestHandler: takes the requests it matches and gives
 * them back as they are to be sent.
 */
public abstract class JDAPIRequestHandler {

    public abstract boolean isMatch(Request request);

    public abstract Request handle(Request request);
}

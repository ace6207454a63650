/*
 * Writes two debug lines per call through Ext's logger: the method and URL before the call
 * proceeds, then the status code, URL and elapsed milliseconds once the response returns.
 */
package com.jd.dh.app.net.request.handler;

import com.jd.andcomm.app.Ext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request as it leaves (after the gateway interceptor) and its answer.
 */
public class LogIntercept implements Interceptor {
    private static final String TAG = "LogIntercept";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Ext.getLogger().d(TAG, request.method() + " " + request.url());
        // If proceed throws, the exception passes through and the second line is never logged.
        Response response = chain.proceed(request);
        Ext.getLogger().d(TAG, response.code() + " " + request.url() + " in "
                + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}

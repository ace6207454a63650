package com.jd.m.andcorelib.network;

import com.jd.m.andcorelib.network.request.handler.JDAPIRequestHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the vendor library's JDGatewayAPIInterceptor: hands each request to the first
 * registered handler that matches it (in the order added), else to the default handler, and sends
 * what that handler gives back.
 */
public class JDGatewayAPIInterceptor implements Interceptor {
    private final List<JDAPIRequestHandler> handlers = new ArrayList<>();
    private JDAPIRequestHandler defaultApiRequestHandler;

    /** {@code handlers}: those registered from the start, or null for none. */
    public JDGatewayAPIInterceptor(List<JDAPIRequestHandler> handlers) {
        if (handlers != null) {
            this.handlers.addAll(handlers);
        }
    }

    public void setDefaultApiRequestHandler(JDAPIRequestHandler handler) {
        defaultApiRequestHandler = handler;
    }

    public void addGatewayRequestHandler(JDAPIRequestHandler handler) {
        handlers.add(handler);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        JDAPIRequestHandler handler = defaultApiRequestHandler;
        for (JDAPIRequestHandler candidate : handlers) {
            if (candidate.isMatch(request)) {
                handler = candidate;
                break;
            }
        }
        return chain.proceed(handler == null ? request : handler.handle(request));
    }
}

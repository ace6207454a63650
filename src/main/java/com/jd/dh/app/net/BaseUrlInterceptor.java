package com.jd.dh.app.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends every request to the base URL of the system property {@value #BASE_URL_PROPERTY} (e.g. a
 * stand-in backend on this machine), keeping its path and query; unset, requests keep the code's
 * own addresses. Added last to each OkHttp client the app builds.
 */
public class BaseUrlInterceptor implements Interceptor {

    public static final String BASE_URL_PROPERTY = "jd.api.baseUrl";

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = rewrite(chain.request().url());
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }

    /** {@code url} with the scheme, host and port of the base URL, when one is set. */
    public static HttpUrl rewrite(HttpUrl url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            return url;
        }
        return url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
    }

    /** The same for a URL given as text, for the clients that are not OkHttp. */
    public static String rewrite(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }
}

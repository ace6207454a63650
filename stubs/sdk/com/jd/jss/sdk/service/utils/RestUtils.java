package com.jd.jss.sdk.service.utils;

import com.jd.jss.sdk.service.constant.ServicePointEnum;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the storage SDK's RestUtils: the text a request's signature is made of, one line
 * each for the method, Content-MD5, Content-Type and the date (the Date header, or for a signed
 * link its expiry time), then the headers that start with the header prefix (lower case, sorted,
 * "name:value" each), then the resource path.
 */
public class RestUtils {

    public static String makeSummaryString(String method, String resource, Map<String, Object> headers,
            String expires, String headerPrefix, Map<String, String> parameters, ServicePointEnum servicePoint)
            throws UnsupportedEncodingException {
        return summary(method, resource, headers, expires != null ? expires : header(headers, "date"), headerPrefix);
    }

    public static String makenewSummaryString(String method, String resource, Map<String, Object> headers,
            String expires, String headerPrefix, Map<String, String> parameters, ServicePointEnum servicePoint)
            throws UnsupportedEncodingException {
        return summary(method, resource, headers, expires != null ? expires : "", headerPrefix);
    }

    private static String summary(String method, String resource, Map<String, Object> headers, String date,
            String headerPrefix) {
        StringBuilder summary = new StringBuilder(method).append('\n')
                .append(header(headers, "content-md5")).append('\n')
                .append(header(headers, "content-type")).append('\n')
                .append(date).append('\n');
        if (headerPrefix != null) {
            Map<String, String> prefixed = new TreeMap<String, String>();
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                String name = entry.getKey().toLowerCase();
                if (name.startsWith(headerPrefix.toLowerCase())) {
                    prefixed.put(name, String.valueOf(entry.getValue()).trim());
                }
            }
            for (Map.Entry<String, String> entry : prefixed.entrySet()) {
                summary.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
            }
        }
        return summary.append(resource).toString();
    }

    private static String header(Map<String, Object> headers, String name) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return String.valueOf(entry.getValue());
            }
        }
        return "";
    }
}

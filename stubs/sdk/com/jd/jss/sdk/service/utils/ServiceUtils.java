package com.jd.jss.sdk.service.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the storage SDK's ServiceUtils: the RFC 822 date of a request's Date header.
 */
public class ServiceUtils {

    public static String formatRfc822Date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}

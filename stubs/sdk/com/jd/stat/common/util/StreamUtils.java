package com.jd.stat.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Plain stand-in for the security SDK's StreamUtils (not served): closes each non-null stream,
 * ignoring close errors.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

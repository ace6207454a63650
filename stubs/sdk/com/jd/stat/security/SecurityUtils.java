package com.jd.stat.security;

/**
 * Plain stand-in for the security SDK's SecurityUtils (not served): the debug switch given to
 * SecurityInit.
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    public static boolean isDebug() {
        return SecurityConfig.getInstance().debug;
    }
}

package com.jd.stat.security;

import android.content.Context;

/**
 * Plain stand-in for the security SDK's initialiser (not served): it keeps the track data and the
 * debug switch in SecurityConfig and starts no collection or upload of its own.
 */
public final class SecurityInit {

    private SecurityInit() {
    }

    /**
     * @param debug turns on the SDK's debug logging (SecurityUtils.isDebug)
     * @param second the SDK's second switch; the stand-in has nothing it could turn on
     */
    public static void init(Context context, TrackBaseData trackBaseData, boolean debug, boolean second) {
        SecurityConfig config = SecurityConfig.getInstance();
        config.trackBaseData = trackBaseData;
        config.debug = debug;
    }
}

package com.jd.stat.security;

/**
 * Plain stand-in for the security SDK's configuration (not served). There is no remote
 * configuration here, so the base-station switch keeps its default, on; CellInfoCollector still
 * needs the location permission.
 */
public final class SecurityConfig {

    private static final SecurityConfig INSTANCE = new SecurityConfig();

    volatile TrackBaseData trackBaseData;
    volatile boolean debug;

    private SecurityConfig() {
    }

    public static SecurityConfig getInstance() {
        return INSTANCE;
    }

    public boolean isStationEnabled() {
        return true;
    }
}

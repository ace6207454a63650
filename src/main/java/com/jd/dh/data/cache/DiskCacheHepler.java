package com.jd.dh.data.cache;

/**
 * Start-up hook of the data library's disk cache. The app keeps no disk cache of its own (Glide and
 * Fresco keep theirs), so there is nothing to prepare.
 */
public class DiskCacheHepler {

    public static void init() {
    }
}

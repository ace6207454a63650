/*
 * A string-to-timestamp map capped at 128 entries in access order, so the least recently used key
 * is removed first.
 */
package com.jd.dh.app.ui.inquiry.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChattingCache extends LinkedHashMap<String, Long> {

    private static final int MAX_SIZE = 128;

    public ChattingCache() {
        super(MAX_SIZE, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
        return size() > MAX_SIZE;
    }
}

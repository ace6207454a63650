/*
 * Stores string drafts in one SharedPreferences file and each draft's last write time in a second
 * file named with the _time suffix. put evicts by those times once maxSize drafts exist, and
 * remove clears both files together. put and remove are synchronized, so the size check and
 * eviction in put don't interleave with another put or remove on the same instance.
 */
package com.jd.andcomm.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Drafts kept on the device under a key, at most maxSize of them: the draft written longest ago
 * gives way to a new one.
 */
public class RxDraftHelper {
    private static final String TIME_SUFFIX = "_time";

    private final SharedPreferences drafts;
    private final SharedPreferences times;
    private final int maxSize;

    private RxDraftHelper(Context context, String name, int maxSize) {
        this.drafts = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.times = context.getSharedPreferences(name + TIME_SUFFIX, Context.MODE_PRIVATE);
        this.maxSize = maxSize;
    }

    public static RxDraftHelper create(Context context, String name, int maxSize) {
        // The application context keeps the helper from holding on to an activity.
        return new RxDraftHelper(context.getApplicationContext(), name, maxSize);
    }

    public synchronized void put(String key, String draft) {
        // Only a new key counts toward the limit, and rewriting an existing key refreshes its
        // time. With maxSize 3 and drafts written at 100, 200 and 300, a fourth key evicts the one
        // written at 100.
        if (!drafts.contains(key) && drafts.getAll().size() >= maxSize) {
            remove(oldestKey());
        }
        drafts.edit().putString(key, draft).apply();
        times.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public void put(long key, String draft) {
        put(String.valueOf(key), draft);
    }

    public String get(String key) {
        return drafts.getString(key, null);
    }

    public String get(long key) {
        return get(String.valueOf(key));
    }

    public synchronized void remove(String key) {
        drafts.edit().remove(key).apply();
        times.edit().remove(key).apply();
    }

    public void remove(long key) {
        remove(String.valueOf(key));
    }

    private String oldestKey() {
        String oldest = null;
        long oldestTime = Long.MAX_VALUE;
        for (Map.Entry<String, ?> entry : times.getAll().entrySet()) {
            long time = (Long) entry.getValue();
            if (time < oldestTime) {
                oldestTime = time;
                oldest = entry.getKey();
            }
        }
        return oldest;
    }
}

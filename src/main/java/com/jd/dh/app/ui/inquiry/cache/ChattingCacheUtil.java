/*
 * Stores one timestamp per chat room as JSON in a local cache file and answers whether a room's
 * stored time is under a day old. Every call reloads the whole map from storage, and updateCache
 * writes it all back. The only in-memory state is the JDLocalCache handle, created on first use
 * with the first context passed.
 */
package com.jd.dh.app.ui.inquiry.cache;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.app.data.JDLocalCache;

import jd.cdyjy.inquire.util.JsonUtils;

public class ChattingCacheUtil {
    private static final String CACHE_FILE_NAME = "chatting_timestamps";
    private static final String CACHE_KEY = "timestamps";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ChattingCacheUtil instance;

    private JDLocalCache jdLocalCache;

    private ChattingCacheUtil() {
    }

    public static ChattingCacheUtil getInstance() {
        if (instance == null) {
            synchronized (ChattingCacheUtil.class) {
                if (instance == null) {
                    instance = new ChattingCacheUtil();
                }
            }
        }
        return instance;
    }

    private ChattingCache getCache(Context context) {
        if (jdLocalCache == null) {
            jdLocalCache = new JDLocalCache(context, CACHE_FILE_NAME);
        }
        // The empty default makes a missing key yield a null cache, which callers treat as no
        // data.
        String jsonStr = jdLocalCache.getString(CACHE_KEY, "");
        return TextUtils.isEmpty(jsonStr) ? null : JsonUtils.getInstance().fromJson(jsonStr, ChattingCache.class);
    }

    /**
     * 缓存的时间戳距今是否不足一天
     *
     * @param sid     聊天室sID
     */
    public boolean canOpenRx(Context context, String sid) {
        boolean result = false;
        ChattingCache cache = getCache(context);
        if (cache != null) {
            if (cache.containsKey(sid)) {
                // cache.get returns a boxed Long that is unboxed here.
                long lastTime = cache.get(sid);
                long currTime = System.currentTimeMillis();
                // 24*60*60*1000 is 86,400,000 ms: a time stored 23 hours ago gives true, 25 hours
                // ago false; a future timestamp also gives true.
                if (currTime - lastTime < 24 * 60 * 60 * 1000) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 更新缓存的时间戳
     *
     * @param sid     聊天室sID
     */
    public void updateCache(Context context, String sid, long timestamp) {
        ChattingCache cache = getCache(context);
        if (cache == null) {
            // On the first write there is no stored JSON, so an empty map is started.
            cache = new ChattingCache();
        }
        // Adding a new room beyond 128 makes the map drop its eldest entry.
        cache.put(sid, timestamp);
        // jdLocalCache is set by now because getCache created it above.
        jdLocalCache.putString(CACHE_KEY, JsonUtils.getInstance().toJson(cache));
    }
}

package jd.cdyjy.inquire.downloadutils.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The running downloads by key (the message id), so that a list row can find its download again.
 */
public class DownLoadManager {

    private static final DownLoadManager sInstance = new DownLoadManager();

    private final ConcurrentHashMap<String, EntityDownLoad> mDownLoads = new ConcurrentHashMap<>();

    public static DownLoadManager getInstance() {
        return sInstance;
    }

    public void put(String key, EntityDownLoad entity) {
        mDownLoads.put(key, entity);
    }

    public EntityDownLoad getDownLoad(String key) {
        return key == null ? null : mDownLoads.get(key);
    }

    public void remove(String key) {
        if (key != null) {
            mDownLoads.remove(key);
        }
    }
}

package jd.cdyjy.inquire.downloadutils.upload;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The running uploads by message id, so that a list row can find (or cancel) its upload.
 */
public class UpLoadManager {

    private static final UpLoadManager sInstance = new UpLoadManager();

    private final ConcurrentHashMap<String, EntityUpLoad> mUpLoads = new ConcurrentHashMap<>();

    public static UpLoadManager getInstance() {
        return sInstance;
    }

    public void put(String key, EntityUpLoad entity) {
        mUpLoads.put(key, entity);
    }

    public EntityUpLoad get(String key) {
        return key == null ? null : mUpLoads.get(key);
    }

    public void remove(String key) {
        if (key != null) {
            mUpLoads.remove(key);
        }
    }
}

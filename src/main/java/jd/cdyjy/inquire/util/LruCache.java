package jd.cdyjy.inquire.util;

/**
 * Android's LRU cache with a key test. Sizes count entries unless a subclass overrides sizeOf.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }

    public boolean containsKey(K key) {
        return key != null && snapshot().containsKey(key);
    }
}

/*
 * Exposes LruCache under an object-cache name, passing maxSize straight through.
 */
package jd.cdyjy.inquire.util;

/**
 * 资源缓存池
 */
public class LruObjectCache<K, V> extends LruCache<K, V> {

    /**
     * @param maxSize 最大值
     */
    public LruObjectCache(int maxSize) {
        super(maxSize);
    }

}

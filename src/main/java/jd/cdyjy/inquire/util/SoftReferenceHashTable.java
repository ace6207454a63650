/*
 * Maps keys to soft references in a Hashtable, so values can be reclaimed under memory pressure.
 * get drops an entry whose value has been cleared, and put and remove return the old value or
 * null. Keys must be non-null.
 */
package jd.cdyjy.inquire.util;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {

    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        if (old == null) {
            return null;
        }
        return old.get();
    }

    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        if (val == null) {
            return null;
        }

        V ret = val.get();
        if (ret == null) {
            mTable.remove(key);
        }
        return ret;
    }

    public V remove(K key) {
        SoftReference<V> old = mTable.remove(key);
        if (old == null) {
            return null;
        }
        return old.get();
    }
}

package jd.cdyjy.inquire.util.jss.asyncloadbitmap;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Two-level cache: values are held softly in the map, and recently read values are also held
 * strongly in a bounded list so the GC cannot clear them. entrySet throws, so AbstractMap methods
 * built on it, such as containsKey, throw too.
 */
public class ImageMemCache extends AbstractMap
{
	private final int HARD_SIZE;
	private final Map hash = new HashMap();
	private final LinkedList hardCache = new LinkedList();
	private final ReferenceQueue queue = new ReferenceQueue();

	public ImageMemCache(int hardsize)
	{
		this.HARD_SIZE = hardsize;
	}

	public ImageMemCache()
	{
		this(30);
	}

	public Object get(Object key)
	{
		Object result = null;
		SoftReference soft_ref = (SoftReference) hash.get(key);
		if (soft_ref != null)
		{
			result = soft_ref.get();
			if (result == null)
			{
				//soft reference have be cleared by GC 
				hash.remove(key);
			}
			else
			{
				//we get the entry from level2 cache,promote to level1 cache  
				hardCache.addFirst(result);
				// With the default size of 30, the 31st promotion drops the oldest strong
				// reference from the tail.
				if (hardCache.size() > HARD_SIZE)
				{
					hardCache.removeLast();
				}
			}
		}
		return result;
	}

	/** 
	 * we define our self subclass of SoftReference which contains more info such as key;
	 * It will be automatically added to queue after the entry have been cleared by GC
	 */
	private void expungeStaleEntries()
	{
		SoftReferenceEntry sv;
		// poll never blocks; it drains only the references the GC has already cleared and queued.
		while ((sv = (SoftReferenceEntry) queue.poll()) != null)
		{
			// we should remove entry from level2 cache too
			SoftReferenceEntry sf = hash.get(sv.key) == sv ? (SoftReferenceEntry) hash.remove(sv.key) : null;
			if (sf != null)
			{
				Object o = sf.get();
				if (o != null && o instanceof Bitmap)
				{
					((Bitmap) o).recycle();
				}
			}
		}
	}

	public Object put(Object key, Object value)
	{
		// Stale keys are purged on every write so the map does not keep growing with cleared
		// references.
		expungeStaleEntries();
		return hash.put(key, new SoftReferenceEntry(value, key, queue));
	}

	public Object remove(Object key)
	{
		expungeStaleEntries();
		SoftReferenceEntry sf = (SoftReferenceEntry) hash.remove(key);
		return sf == null ? null : sf.get();
	}

	public void clear()
	{
		// Every bitmap still reachable is recycled, so callers must not draw a bitmap obtained
		// before clear.
		hardCache.clear();
		expungeStaleEntries();
		Set<Object> set = hash.keySet();
		Iterator<Object> iter = set.iterator();
		Object key;
		while (iter.hasNext())
		{
			key = iter.next();
			SoftReferenceEntry value = (SoftReferenceEntry) hash.get(key);
			if (value != null)
			{
				Object o = value.get();
				if (o != null && o instanceof Bitmap)
				{
					((Bitmap) o).recycle();
				}
			}
		}
		hash.clear();
	}

	public int size()
	{
		expungeStaleEntries();
		return hash.size();
	}

	public Set entrySet()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Keeps the key so a reference taken off the queue can find and remove its map entry.
	 */
	private static class SoftReferenceEntry extends SoftReference
	{
		private final Object key;

		private SoftReferenceEntry(Object value, Object key, ReferenceQueue q)
		{
			super(value, q);
			this.key = key;
		}
	}
}

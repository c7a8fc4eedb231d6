/*
 * A map whose values are held through soft references, so the garbage collector may reclaim them,
 * while the most recently used values, up to capacity, are also held strongly in a list so they
 * survive. Each moving get or put puts the value at the front of that list and drops the one past
 * capacity. Reclaimed references land on a queue, and expungeStale removes their keys before put,
 * remove, clear and size. No method is synchronized.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class SoftLruCache<K, V> extends AbstractMap<K, V> {

	private final Map<K, SoftEntry<K, V>> map;
	private final int capacity;
	/**
	 * Most recent first; after any repositioning it holds at most capacity values.
	 */
	private final LinkedList<V> strongRefs;
	private final ReferenceQueue<V> referenceQueue;

	public SoftLruCache(int capacity){
			this.map = new HashMap<K, SoftEntry<K, V>>();
			this.strongRefs = new LinkedList<V>();
		this.referenceQueue = new ReferenceQueue<V>();
		this.capacity = capacity;
	}

	public SoftLruCache(){
		// With capacity 1 only the last used value is held strongly.
		this(1);
	}

	public V get(Object key) {
	    return lookup(key, true);
	    }

	public V lookup(Object key, boolean move) {
	    V result = null;
	    // With a capacity of 0 or less nothing is held strongly, so values are only softly
	    // reachable.
	    boolean needsRepositioning = move && capacity > 0;
	    SoftReference<V> ref = map.get(key);
	    if (ref != null) {
	      result = ref.get();
	      if (result == null) {
	        // remove, lastReference has already been reclaimed
	        map.remove(key);
	      } else if (needsRepositioning) {
	        // referenced, re-position in queue
	        strongRefs.remove(result);
	        // remove matches by equals, so equal values under different keys share one slot. With
	        // capacity 2 and list [B, A], getting A gives [A, B]; then getting C gives [C, A] and
	        // B loses its strong hold.
	        strongRefs.addFirst(result);
	        if (strongRefs.size() > capacity) {
	          if(strongRefs.size() > 0){
	            strongRefs.removeLast();
	          }
	        }
	      }
	        }
	    return result;
	    }

	/**
	 * Does not move the value, so a check leaves recency unchanged, though it still drops a
	 * reclaimed entry.
	 */
	public boolean containsKey(Object key) {
	    return lookup(key, false) != null;
	    }

	// expunge removes gc'ed items
	@SuppressWarnings("unchecked")
	private void expungeStale() {
	    SoftEntry<K, V> entry;
	    while ((entry = (SoftEntry<K, V>) referenceQueue.poll()) != null) {
	      // only if the key still maps to this cleared entry, not to a newer one
	      if (map.get(entry.key) == entry) {
	        map.remove(entry.key);
	      }
	    }
	  }

	public V put(K key, V value) {
	    return putValue(key, value, true);
	  }

public V putValue(K key, V value, boolean move) {
    boolean needsReposition = move && capacity > 0;
    expungeStale();
    // The replaced entry leaves the map here, so when it is later queued, expungeStale's identity
    // check skips it.
    SoftEntry<K, V> previous = map.put(key, new SoftEntry<K, V>(key, value,
        referenceQueue));
    if (needsReposition) {
      strongRefs.remove(value);
      strongRefs.addFirst(value);
      if (strongRefs.size() > capacity) {
        strongRefs.removeLast();
      }
    }
    // Null when there was no previous entry or its value was already reclaimed.
    return previous == null ? null : previous.get();
  }

public V remove(Object key) {
    expungeStale();
    SoftReference<V> removed = map.remove(key);
    return removed == null ? null : removed.get();
  }

public void clear() {
    strongRefs.clear();
    expungeStale();
    map.clear();
  }

public int size() {
    expungeStale();
    return map.size();
  }

  // views are not implemented
  public Set entrySet() {
    // Inherited AbstractMap methods that iterate entries, such as containsValue, equals, hashCode
    // and toString, throw as well.
    throw new UnsupportedOperationException();
  }

  // keep a strong reference to key in order to be able to remove it from the
  // map
  private static class SoftEntry<K, V> extends SoftReference<V> {

    /**
     * Kept strongly so expungeStale can find the key after the value is cleared.
     */
    private final K key;

    private SoftEntry(K k, V v, ReferenceQueue<V> queue) {
      super(v, queue);
      this.key = k;
    }
  }
}

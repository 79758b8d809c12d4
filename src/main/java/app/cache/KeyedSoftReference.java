/*
 * Keeps a map key next to a soft reference, so that when the queue hands back a cleared reference
 * the caller knows which entry to drop.
 */
package app.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * 
 * 继承SoftReference
 * 方便GC根据map的key来清理没有的map
 */
public class KeyedSoftReference<K,V> extends SoftReference<V> {
    

	public Object key;//对应的key

    public KeyedSoftReference(K key, V referent, ReferenceQueue<? super V> q) {
        super(referent, q);
        this.key = key;
    }
}

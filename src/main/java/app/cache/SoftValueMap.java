/*
 * A map whose values are held only through soft references, so the virtual machine can reclaim
 * them when memory runs low. Each put wraps the value in a keyed soft reference tied to the shared
 * queue. Reads call expungeStaleEntries first, which drains that queue and removes the keys of
 * reclaimed values. Size, key set and iteration all come from entrySet.
 */
package app.cache;

import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SoftValueMap 方便让虚拟机在内存不足的情况下回收map的值
 * 
 *
 */
public class SoftValueMap<K,V> extends AbstractMap<K,V> {
   
	public ReferenceQueue<V> queue = new java.lang.ref.ReferenceQueue<V>();//引用队列
    public Map<K, KeyedSoftReference<K,V>> references = new HashMap<K, KeyedSoftReference<K,V>>();//保存引用的Map
	
	@Override
	public V put(K key, V value) //重写 put，值以软引用保存
    {
        // Values are kept only in references, through soft references.
        KeyedSoftReference<K, V> ref = new KeyedSoftReference<K, V>(key, value, queue);
        // A repeated key replaces the earlier reference in the map.
        references.put(key, ref);
        
		// This reads back the value just stored, so the returned value is the new one and not the
		// one it replaced.
		V result = ref.get();		
        return result;
    }
  @Override
    public V get(Object key)//重写 get方法先移除不必要的Map
    {   
        // Draining the queue first removes keys whose values were reclaimed and queued, so a null
        // from a queued entry is not kept.
        expungeStaleEntries();
        KeyedSoftReference<K, V> ref = references.get(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean containsKey(Object key) //检查map中是否有指定键的值 在返回之前需要先移除不必要的Map
    {
        expungeStaleEntries();
        return references.containsKey(key);
    }
    @Override
    public V remove(Object key) //值只保存在references中，移除也要从references中移除
    {
        KeyedSoftReference<K, V> ref = references.remove(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public void clear()
    {
        references.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() //size、keySet和遍历都取自仍未被回收的值
    {
        // The result is a new map, so changes made through the returned set do not reach
        // references.
        expungeStaleEntries();
        Map<K, V> values = new HashMap<K, V>();
        for (Map.Entry<K, KeyedSoftReference<K, V>> entry : references.entrySet()) {
            V value = entry.getValue().get();
            // A value can be reclaimed before its reference is queued, so a null value is skipped
            // here as well.
            if (value != null) {
                values.put(entry.getKey(), value);
            }
        }
        return values.entrySet();
    }
  /*
   * 移除值已被回收的map
   */
    @SuppressWarnings("unchecked")
	public final void expungeStaleEntries()
    {
        // poll returns null once the queue is empty, which ends the loop without blocking.
        for (KeyedSoftReference<K, V> sv;( sv = (KeyedSoftReference<K, V>) queue.poll()) != null;)
        {
            references.remove((K) sv.key);
        }
    }
}

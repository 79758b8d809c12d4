/*
 * Checks that SoftValueMap answers get, containsKey, keySet and size from soft references, and
 * that an entry disappears once its reference is cleared and enqueued, once it is removed, or once
 * clear() wipes the map.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;

import support.AppTestBase;

public class SoftValueMapTest extends AppTestBase {

    @Test
    public void keepsValuesUntilCollectedRemovedOrCleared() {
        SoftValueMap<String, Object> map = new SoftValueMap<>();
        Object a = new Object();
        Object b = new Object();
        Object c = new Object();
        map.put("a", a);
        map.put("b", b);
        map.put("c", c);
        assertSame(a, map.get("a"));
        assertTrue(map.containsKey("a"));
        assertNull(map.get("x"));

        // The map keeps one KeyedSoftReference per key in its references field, so the test can
        // reach the reference behind b.
        KeyedSoftReference<String, Object> collected = map.references.get("b");
        collected.clear(); // as the collector does when memory runs short
        collected.enqueue();
        assertFalse(map.containsKey("b"));
        assertNull(map.get("b"));
        assertEquals(Set.of("a", "c"), map.keySet());

        map.remove("a");
        assertFalse(map.containsKey("a"));
        assertNull(map.get("a"));
        // One entry is left: a was removed and b collected, so only c remains.
        assertEquals(1, map.size());
        map.clear();
        assertFalse(map.containsKey("c"));
        assertNull(map.get("c"));
        assertTrue(map.isEmpty());
    }
}

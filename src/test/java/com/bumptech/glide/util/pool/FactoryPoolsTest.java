/*
 * Tests Glide's FactoryPools. A simple pool of capacity 2 calls its factory only when empty, marks
 * a released object recycled through its StateVerifier, and clears that mark when the same object
 * is handed out again. A list pool of capacity 1 hands back the same list emptied.
 */
package com.bumptech.glide.util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /**
     * The pool marks and checks items through the verifier this returns.
     */
    static class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void poolCreatesWhenEmptyAndHandsOutTheReleasedObjectAgain() {
        // A one-element array so the anonymous factory can count its calls.
        final int[] created = {0};
        Pools.Pool<Item> pool = FactoryPools.simplePool(2, new FactoryPools.Factory<Item>() {
            @Override
            public Item create() {
                created[0]++;
                return new Item();
            }
        });
        Item item = pool.acquire();
        assertEquals(1, created[0]);
        assertTrue(pool.release(item));
        try {
            item.getStateVerifier().throwIfRecycled();
            // Reached only if throwIfRecycled did not throw for the released item.
            fail("a released object is marked recycled");
        } catch (IllegalStateException expected) {
        }
        // The second acquire reuses the released item without a factory call, so created stays at
        // 1.
        assertSame(item, pool.acquire());
        item.getStateVerifier().throwIfRecycled();
        assertEquals(1, created[0]);

        Pools.Pool<List<String>> lists = FactoryPools.listPool(1);
        List<String> list = lists.acquire();
        list.add("stale");
        assertTrue(lists.release(list));
        assertSame(list, lists.acquire());
        // The stale entry is gone, so the list pool empties a list between release and the next
        // acquire.
        assertTrue(list.isEmpty());
    }
}

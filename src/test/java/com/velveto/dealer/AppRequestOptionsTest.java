/*
 * Checks that an AppRequestOptions marked with autoClone returns a changed copy of its own class
 * from override while the shared instance stays unchanged. It also checks that this copy equals
 * the same settings applied through applyOptions.
 */
package com.velveto.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.request.RequestOptions;

import org.junit.Test;

public class AppRequestOptionsTest {

    @Test
    public void autoClonedOptionsChangeOnACopyOfTheSameClass() {
        AppRequestOptions shared = new AppRequestOptions().skipMemoryCache(true).autoClone();

        AppRequestOptions sized = shared.override(20, 10);

        assertNotSame(shared, sized);
        // In Glide, -1 marks an unset override size, so the shared options still carry no size
        // after override was called on them.
        assertEquals(-1, shared.getOverrideWidth());
        assertEquals(20, sized.getOverrideWidth());
        // The copy keeps the skipMemoryCache flag that was set before autoClone, so cloning
        // carries earlier settings forward.
        assertTrue(sized.isSkipMemoryCacheSet());
        assertEquals(sized, new AppRequestOptions().applyOptions(new RequestOptions().override(20, 10).skipMemoryCache(true)));
    }
}

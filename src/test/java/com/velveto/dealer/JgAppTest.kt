/*
 * Checks the state the application leaves after onCreate. It must be a JgApp with the object store
 * open, the DealerInfo and DealData caches registered, and ApiFactory's config API set.
 * Robolectric creates the application before the test body runs, so the test only inspects that
 * state. Putting a PushEntity in and reading it back shows that the store's model covers that
 * entity.
 */
package com.velveto.dealer

import org.robolectric.RuntimeEnvironment
import app.cache.CacheRegistry
import app.deal.DealData
import app.dealer.DealerInfo
import app.network.ApiFactory
import app.store.BoxStoreHolder
import com.velveto.dealer.data.push.DataPush
import com.velveto.dealer.data.push.PushEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JgAppTest {

    @Test
    fun startOpensTheStoreAndRegistersTheCaches() {
        val app = RuntimeEnvironment.getApplication()
        assert(app is JgApp)

        val store = BoxStoreHolder.store
        assertFalse(store.isClosed)
        // The model declared in onCreate serves its entities: a push row goes in and comes back.
        val box = store.boxFor(PushEntity::class.java)
        // put returns the id the row was stored under, and get reads the row back by that id.
        val id = box.put(PushEntity.create(0L, 7L, DataPush(titleValue = "title"), 1L, null))
        assertEquals("title", box.get(id).title)

        // A non-null find is enough to show the cache was registered. Its contents are not
        // checked.
        assertNotNull(CacheRegistry.find(DealerInfo::class.java))
        assertNotNull(CacheRegistry.find(DealData::class.java))
        assertNotNull(ApiFactory.configApi)
    }
}

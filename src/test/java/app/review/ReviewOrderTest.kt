/*
 * Fetches one page of a dealer's reviews through the real UserApi, served by a BackendServer
 * seeded from a JSON file, once for each ReviewOrder. It then checks the order of the returned
 * deal ids. Each call to page sets up the shared singletons the request needs: the preferences
 * context, a token cache holding a token issued for dealer 1001, and a UserApi bound to the
 * server's base URL. The server starts when the test instance is built and stops after each test.
 */
package app.review

import android.app.Application
import app.api.UserApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.network.ApiFactory
import app.prefs.SharedPrefs
import com.google.gson.Gson
import deal.review.DataReviewWrapper
import deal.review.ReviewOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import java.io.File

/** The dealer profile's reviews, in both ReviewOrder sorts, as UserApi.fetchPage asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReviewOrderTest {
    /**
     * If the build sets no basedir property, the working directory is used, so the seed file
     * resolves either way.
     */
    private val stubs = File(System.getProperty("basedir", "."), "stubs/server")
    private val server = BackendServer.launch(File(stubs, "seed.json"))

    @After
    fun tearDown() = server.stop()

    private fun page(order: ReviewOrder): Pair<Long, List<String>> {
        SharedPrefs.context = RuntimeEnvironment.getApplication()
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        // The register call on the line above must come first, because find is dereferenced with
        // !! here.
        CacheRegistry.find(UserTokenTemp::class.java)!!.put(UserTokenTemp(server.state.issueToken(server.state.dealerByUid(1001)!!)), true)
        ApiFactory.userApi = ApiFactory.getRetrofit(server.baseUrl, true).create(UserApi::class.java)
        val response = ApiFactory.userApi.fetchPage(1, "dealer01", order.name, 20).blockingFirst()
        // The total comes from Gson mapping the whole body. The ids are read straight from the raw
        // reviews array, so the order check does not depend on the wrapper's field mapping.
        val wrapper = Gson().fromJson(response.response, DataReviewWrapper::class.java)
        return wrapper.total to response.response!!.asJsonObject.getAsJsonArray("reviews").map { it.asJsonObject["deal_uuid"].asString }
    }

    @Test
    fun newestFirstThenOldestFirst() {
        // OLD is expected to return the exact reverse of RECENCY, from deal-002, deal-001,
        // deal-003 to deal-003, deal-001, deal-002.
        assertEquals(3L to listOf("deal-002", "deal-001", "deal-003"), page(ReviewOrder.RECENCY))
        assertEquals(listOf("deal-003", "deal-001", "deal-002"), page(ReviewOrder.OLD).second)
    }
}

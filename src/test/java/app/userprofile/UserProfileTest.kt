/*
 * Hosts the fragment that UserProfileFactory returns in a FragmentActivity, backed by a signed-in
 * local server. It checks the listed reviews, newest first and then oldest first, along with the
 * total, the formatted final price and the company header. It also checks that back removes only
 * the fragment. setUp sets the preferences context, the token cache, the DealerInfo cache when it
 * is absent, and a UserApi bound to the server. The activity controller is built with the test
 * instance, set up inside the test, and destroyed in tearDown before the server stops.
 */
package app.userprofile

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.UserApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.dealer.DealerInfo
import app.network.ApiFactory
import app.prefs.SharedPrefs
import app.syvavan.UserProfileFactory
import com.velveto.dealer.R
import deal.review.DataReview
import deal.review.ReviewOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import start.StartJobsTest.Companion.settle
import start.StartJobsTest.Companion.signedInServer

/** The dealer profile the Offer tab's user button opens: its header and reviews in the chosen order; back closes it. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        SharedPrefs.context = RuntimeEnvironment.getApplication()
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        // Registering only when find returns null keeps a DealerInfo cache that is already
        // present, along with its contents.
        if (CacheRegistry.find(DealerInfo::class.java) == null) CacheRegistry.register(DealerInfo::class.java, ItemCache())
        server = signedInServer()
        ApiFactory.userApi = ApiFactory.getRetrofit(server.baseUrl, true).create(UserApi::class.java)
    }

    /**
     * The controller is only built here. The test calls setup, so the activity that tearDown
     * destroys is the one the test used.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java)

    @After
    fun tearDown() {
        host.destroy()
        server.stop()
    }

    private fun models(fragment: UserProfileFragment) =
        fragment.orderAdapter.items.filterIsInstance<DataReview>().map { it.modelName }

    @Test
    fun reviewsInBothOrdersAndBackClosesTheProfile() {
        val activity = host.setup().get()
        val fragment = UserProfileFactory() as UserProfileFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        // Before any order is chosen, the reviews come newest first, which is the reverse of the
        // OLD order checked below.
        assertEquals(listOf("iPhone 12", "Galaxy S21", "Galaxy Note 20"), models(fragment))
        assertEquals("3", fragment.requireBinding().viewTxtTotalCase.text.toString())
        // The first review's final price is rendered with thousands grouping and a won suffix, so
        // 510000 shows as 510,000 won.
        assertEquals("510,000 won", fragment.requireView().findViewById<TextView>(R.id.item_review_txt_price_final).text.toString())
        // The header shows the company name of the server's seeded dealer 1001 inside square
        // brackets.
        assertEquals("[${server.state.dealerByUid(1001)!!.getAsJsonObject("dealer_info").get("dealer_co_name").asString}]",
            fragment.requireBinding().includeUserProfile.viewTxtUserCompanyName.text.toString())

        // The order dialog's choice, as OrderDialogShower hands it on.
        fragment.viewModel.selectedType = ReviewOrder.OLD
        // Setting selectedType and then pushing the same order through regionsLiveData.i triggers
        // the reload in oldest-first order.
        fragment.viewModel.regionsLiveData.i(ReviewOrder.OLD)
        settle()
        assertEquals(listOf("Galaxy Note 20", "Galaxy S21", "iPhone 12"), models(fragment))

        fragment.requireBinding().btnBack.performClick()
        settle()
        // Back removes the fragment while its activity stays open.
        assertFalse(fragment.isAdded)
        assertFalse(activity.isFinishing)
    }
}

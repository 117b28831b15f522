/*
 * Runs SyvaVanFragment against a local BackendServer with dealer 1001 signed in. It checks the
 * offer list for each status tab, the total count, the removal of an offer once its deadline
 * passes, and where a row click leads. setUp points the preferences context, the token cache, and
 * ApiFactory's offer and user APIs at that server before any fragment is built. Tests add deals to
 * the server state with seed, then host the fragment in a fresh activity and call settle so its
 * loads finish before any assertion. Hosting activities are collected in hosts and destroyed in
 * tearDown before the server stops.
 */
package app.syvavan

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.OfferApi
import app.api.UserApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.deal.DealData
import app.estimate2.EstimateFragment
import app.network.ApiFactory
import app.prefs.SharedPrefs
import app.settings.FilterCache
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import server.DealRoutes
import start.StartJobsTest.Companion.settle
import start.StartJobsTest.Companion.signedInServer

/** The Offer tab against the backend stand-in: the dealer's offers per status tab, the countdown, a row's click. */
@RunWith(RobolectricTestRunner::class)
class OfferTabTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        SharedPrefs.context = RuntimeEnvironment.getApplication()
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        server = signedInServer()
        // One Retrofit instance backs both APIs, so the offer and user calls reach the same
        // server.
        val retrofit = ApiFactory.getRetrofit(server.baseUrl, true)
        ApiFactory.offerApi = retrofit.create(OfferApi::class.java)
        ApiFactory.userApi = retrofit.create(UserApi::class.java)
    }

    /** The hosts a test opened, destroyed after it so that the tab's subscriptions end with the test. */
    private val hosts = mutableListOf<org.robolectric.android.controller.ActivityController<FragmentActivity>>()

    @After
    fun tearDown() {
        // The hosts are destroyed first, so the fragments' subscriptions end while the server is
        // still up.
        hosts.forEach { it.destroy() }
        server.stop()
    }

    /** Adds a deal (Seoul, Mapo-gu) the dealer 1001 offered on with [offerStatus], its deadline [endsIn] ms away. */
    private fun seed(uuid: String, dealStatus: Int, offerStatus: Int, endsIn: Long) {
        // ended_at_ms is the current wall-clock time plus endsIn. For example, 3_600_000 puts the
        // deadline one hour away and 60_000 puts it one minute away.
        DealRoutes.deals(server.state).add(JsonParser.parseString("""{"deal": {"deal_uuid": "$uuid", "deal_status": $dealStatus,
            "model_name": "Pixel 7", "user_addr": "Seoul Mapo-gu", "user_addr1": "Seoul", "user_addr2": "Mapo-gu",
            "created_at": "2024-06-01 10:00:00", "ended_at_ms": ${System.currentTimeMillis() + endsIn}},
            "damage_cnt": 0, "asg_dealer_cnt": 1, "est_cnt": 1, "offers": [{"uid": 1001, "offer_id": 9100, "offer_status": $offerStatus,
            "price_offer": 300000}], "user": {"user_name": "Kim", "user_phone_no": "01000000000"}}"""))
    }

    /** Hosts the tab as Main does (a fragment in the activity's content) and lets its loads finish. */
    private fun host(): SyvaVanFragment {
        // setup drives the activity through create, start and resume, so the fragment is added to
        // a resumed host.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { hosts += it }.setup().get()
        val fragment = SyvaVanFragment()
        // commitNow attaches the fragment synchronously, so its view and binding exist before
        // settle waits for the loads.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        return fragment
    }

    /**
     * Only DealData rows are kept, and adapter items of any other type are dropped, so positions
     * here may differ from adapter positions.
     */
    private fun titles(fragment: SyvaVanFragment) = fragment.adapter.items.filterIsInstance<DealData>().map { it.title }

    @Test
    fun offeredDealsListedAndARowOpensTheEstimateScreen() {
        seed("deal-010", 0, 1, 3_600_000)
        val fragment = host()
        // The seeded deal is listed before deal-001 from the server's own seed, and the total
        // reads 2 for these two rows.
        assertEquals(listOf("deal-010", "deal-001"), titles(fragment))
        assertEquals("2", fragment.binding.viewTxtTotalCase.text.toString())
        // The observer on FilterCache.cache is attached before the click so it captures the
        // request the click emits. values().single() then requires exactly one such request.
        val opened = FilterCache.cache.test()
        // Position 0 is deal-010, the first row in the list checked above.
        fragment.adapter.itemClickListener!!.invoke(fragment.adapter, fragment.binding.viewRecycler, 0)
        val request = opened.values().single()
        opened.dispose()
        assertEquals(FilterCache.ClearMode.SINGLE, request.flag)
        val estimate = request.wrapper!!.source as EstimateFragment
        assertEquals("deal-010", estimate.requireArguments().getString("estimate_key_deal_uuid"))
        assertTrue(estimate.backPressHandler.isEnabled)
    }

    @Test
    fun statusTabsPickTheirDeals() {
        val fragment = host()
        val tabs = fragment.binding.layoutContainerStatus
        // The tab is found by its StatusFilter tag rather than by position, so the test does not
        // depend on tab order.
        val dealWait = (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == StatusFilter.DEAL_WAIT }
        dealWait.performClick()
        settle()
        assertEquals(listOf("deal-006"), titles(fragment))
        assertEquals("1", fragment.binding.viewTxtTotalCase.text.toString())
        // The chosen tab is saved as its code in shared preferences. The default of -1 makes the
        // assertion fail if nothing was written.
        assertEquals(StatusFilter.DEAL_WAIT.code,
            SharedPrefs.context.getSharedPreferences("sp_name_deal_offer_config", 0).getInt("sp_key_deal_offer_tab", -1))
    }

    @Test
    fun anOfferPastItsDeadlineLeavesTheList() {
        seed("deal-011", 0, 1, 60_000)
        val fragment = host()
        assertEquals(listOf("deal-011", "deal-001"), titles(fragment))
        // Advancing the main looper by 61 s passes deal-011's 60 s deadline by one second. That is
        // enough for the countdown to drop the row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61))
        assertEquals(listOf("deal-001"), titles(fragment))
        // The recycler stays visible because deal-001 is still listed.
        assertEquals(View.VISIBLE, fragment.binding.viewRecycler.visibility)
    }
}

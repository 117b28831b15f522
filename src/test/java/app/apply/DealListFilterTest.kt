/*
 * Exercises the Apply tab's deal list against a signed-in BackendServer, with ApiFactory.dealApi
 * pointed at it in setUp. load builds an ApplyViewModel with the chosen order and the cached
 * dealer, fetches one page and parses it into the total count and the deal titles. saveFilter
 * writes keys straight into the deal filter preferences, so the next load picks them up. The last
 * test hosts ApplyFragment itself, grows the server's deal list past a page, and follows a row tap
 * through FilterCache to the estimate screen it opens.
 */
package app.apply

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.api.DealApi
import org.robolectric.Robolectric
import app.dealer.DealerInfo
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.deal.DealData
import app.deal2.DealApplyOrder
import app.network.ApiFactory
import app.prefs.SharedPrefs
import app.settings.DealFilterPrefs
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import server.DealRoutes
import start.StartJobsTest.Companion.await
import start.StartJobsTest.Companion.idleUntil
import start.StartJobsTest.Companion.signedInServer

/** The Apply tab's deal query: the saved filter narrows the list; the order and the paging hold. */
@RunWith(RobolectricTestRunner::class)
class DealListFilterTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        SharedPrefs.context = RuntimeEnvironment.getApplication()
        app.restart.RestartHelper.application = RuntimeEnvironment.getApplication()
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        server = signedInServer()
        // This replaces the app-wide DealApi, so every fetch in these tests, the fragment's
        // included, reaches this server.
        ApiFactory.dealApi = ApiFactory.getRetrofit(server.baseUrl, true).create(DealApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    /** The seeded dealer 1001 (works in Seoul, Mapo-gu), as login caches it. */
    private val dealer = DealerInfo(uid = 1001, workCity1 = "Seoul", workDistrict1 = "Mapo-gu")

    /** The list's request as the Apply tab makes it: ApplyViewModel.fetchDeals through MapperFunction. */
    private fun load(page: Int, order: DealApplyOrder): Pair<Long, List<String>> {
        val json = ApplyViewModel().apply { selectedTab = order; dealerInfo = dealer }.fetchDeals(page).blockingFirst()
        val list = Gson().fromJson(json, DealData.DealList::class.java)
        // getAllTotalCount is the total over all pages, so it stays 3 even for an empty page.
        return list.getAllTotalCount() to list.getDeals().map { it.title }
    }

    private fun saveFilter(vararg pairs: Pair<String, String>) {
        val editor = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE).edit()
        pairs.forEach { (key, value) -> editor.putString(key, value) }
        editor.commit()
    }

    @Test
    fun savedFilterNarrowsTheReloadedList() {
        assertEquals(3L to listOf("deal-002", "deal-001", "deal-004"), load(1, DealApplyOrder.RECENCY))
        // These five keys together leave one of the three seeded deals, deal-001, and the total
        // drops from 3 to 1.
        saveFilter("sp_key_deal_filter_hope_area_city" to "Seoul", "sp_key_deal_apply_hope_area_district" to "Mapo-gu",
            "sp_key_deal_filter_phone_maker" to "1", "sp_key_deal_filter_phone_series" to "12 시리즈",
            "sp_key_deal_filter_phone_damage_burn_in" to "1")
        assertEquals(1L to listOf("deal-001"), load(1, DealApplyOrder.RECENCY))
    }

    @Test
    fun orderAndPaging() {
        assertEquals(listOf("deal-004", "deal-002", "deal-001"), load(1, DealApplyOrder.DEADLINE).second)
        // All three deals fit on page 1, so page 2 is empty while the total still reports 3.
        assertEquals(3L to emptyList<String>(), load(2, DealApplyOrder.DEADLINE))
        // APPLY gives the same order as RECENCY above, and DEADLINE a different one.
        assertEquals(listOf("deal-002", "deal-001", "deal-004"), load(1, DealApplyOrder.APPLY).second)
    }

    @Test
    fun applyTabListsTheSeededDealsAndARowOpensTheEstimateScreen() {
        // The dealer goes into the DealerInfo cache before the fragment is created, as login would
        // leave it.
        CacheRegistry.find(DealerInfo::class.java)!!.put(dealer, true)
        val deals = DealRoutes.deals(server.state) // 20 older copies of deal-004: 23 deals, more than a page
        // Each copy is deal-004's JSON with a new deal_uuid and an earlier created_at, so the
        // copies sort below the three seeded deals.
        repeat(20) { deals.add(deals[3].asJsonObject.deepCopy().apply { getAsJsonObject("deal").addProperty("deal_uuid", "deal-1$it"); getAsJsonObject("deal").addProperty("created_at", "2024-03-01 10:00:00") }) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ApplyFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val totals = mutableListOf<String>()
        // Records every text the total view takes, so the distinct check below shows it never held
        // any value but 23.
        fragment.requireBinding().viewTxtTotalCase.doAfterTextChanged { totals += it.toString() }
        // Waits for at least 20 rows, one full page.
        idleUntil { fragment.adapter.itemCount >= 20 }
        assertEquals(listOf("deal-002", "deal-001", "deal-004"), fragment.adapter.items.take(3).map { (it as DealData).title })
        assertEquals(listOf("23"), totals.distinct()) // the server's total from the first page on
        val opened = app.settings.FilterCache.cache.test()
        // Calls the adapter's click listener directly for row 0, which is deal-002 in this order.
        fragment.adapter.itemClickListener!!.invoke(fragment.adapter, fragment.requireBinding().viewRecycler, 0)
        // The observer subscribed before the click, so its single value is what the tap published;
        // its wrapper's source is the screen to open.
        val estimate = await { opened.values().singleOrNull() }.wrapper!!.source as app.estimate2.EstimateFragment
        opened.dispose()
        assertEquals("deal-002", estimate.requireArguments().getString("estimate_key_deal_uuid"))
    }
}

package app.apply

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.api.DealApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.deal.DealData
import app.deal2.DealApplyOrder
import app.deal2.DealStatus
import app.deal2.toInQueryValues
import app.network.ApiFactory
import app.prefs.SharedPrefs
import app.settings.DealFilterPrefs
import app.settings.cityValueMapper
import app.settings.districtNameMapper
import app.settings.makerValueMapper
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendServer

/** The Apply tab's deal query: the saved filter narrows the list; the order and the paging hold. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // JgApp is not in the build yet: its start steps are done here
class DealListFilterTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        SharedPrefs.context = RuntimeEnvironment.getApplication()
        app.restart.RestartHelper.application = RuntimeEnvironment.getApplication()
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        val stubs = java.io.File(System.getProperty("basedir", "."), "stubs/server")
        System.setProperty("backend.deals.seed", java.io.File(stubs, "deals.json").path)
        server = BackendServer.launch(java.io.File(stubs, "seed.json"))
        val token = server.state.issueToken(server.state.dealerByUid(1001)!!)
        CacheRegistry.find(UserTokenTemp::class.java)!!.put2(UserTokenTemp(token), true)
        ApiFactory.dealApi = ApiFactory.getRetrofit(server.baseUrl, true).create(DealApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    /** The request the list makes from the saved filter (as MapperFunction builds it). */
    private fun load(page: Int, order: DealApplyOrder, size: Int = 20): Pair<Long, List<String>> {
        fun <T> inList(items: List<T>, mapper: (T) -> Any) = if (items.isEmpty()) "" else "in:" + items.joinToString(",") { mapper(it).toString() }
        val areas = DealFilterPrefs.loadHopeAreas()
        val memory = DealFilterPrefs.loadMemoryRange()
        val scratch = DealFilterPrefs.loadBrokenScratchRange()
        val response = ApiFactory.dealApi.getDeals(page, inList(areas, cityValueMapper), inList(areas, districtNameMapper),
            inList(DealFilterPrefs.loadPhoneMakers(), makerValueMapper), "", "in:${memory.min.code},${memory.max.code}",
            "in:${scratch.min.code},${scratch.max.code}", DealFilterPrefs.loadBurnInStatus().code, DealFilterPrefs.loadLcdDamage().code,
            "", "", order.code, null, toInQueryValues(DealStatus.openStatuses), 1, size).blockingFirst()
        val list = Gson().fromJson(response.response, DealData.DealList::class.java)
        return list.getAllTotalCount() to list.getDeals().map { it.title }
    }

    private fun saveFilter(vararg pairs: Pair<String, String>) {
        val editor = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE).edit()
        pairs.forEach { (key, value) -> editor.putString(key, value) }
        editor.commit()
    }

    @Test
    fun savedFilterNarrowsTheReloadedList() {
        assertEquals(4L to listOf("deal-002", "deal-003", "deal-001", "deal-004"), load(1, DealApplyOrder.RECENCY))
        saveFilter("sp_key_deal_filter_hope_area_city" to "Seoul", "sp_key_deal_apply_hope_area_district" to "Mapo-gu",
            "sp_key_deal_filter_phone_maker" to "1", "sp_key_deal_filter_phone_series" to "12 시리즈",
            "sp_key_deal_filter_phone_damage_burn_in" to "1")
        assertEquals(2L to listOf("deal-001", "deal-004"), load(1, DealApplyOrder.RECENCY))
    }

    @Test
    fun orderAndPaging() {
        assertEquals(4L to listOf("deal-004", "deal-002"), load(1, DealApplyOrder.DEADLINE, size = 2))
        assertEquals(4L to listOf("deal-003", "deal-001"), load(2, DealApplyOrder.DEADLINE, size = 2))
        assertEquals(listOf("deal-003", "deal-002", "deal-001", "deal-004"), load(1, DealApplyOrder.APPLY).second)
    }
}

package app.estimate2

import api.DealCalls
import api.OfferCalls
import app.api.DealApi
import app.api.EstimateApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.estimate.DataEstimate
import app.network.ApiFactory
import app.offer.OfferRecord
import app.offer.OfferStatus
import app.response.ApiResponse
import base.EstimateOperators
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import server.BackendServer

/** The estimate screen's calls (DealCalls, OfferCalls, EstimateOperators) through ApiFactory's Retrofit (bearer header) against the backend stand-in. */
class EstimateCallsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        val stubs = java.io.File(System.getProperty("basedir", "."), "stubs/server")
        System.setProperty("backend.deals.seed", java.io.File(stubs, "deals.json").path)
        server = BackendServer.launch(java.io.File(stubs, "seed.json"))
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        CacheRegistry.find(UserTokenTemp::class.java)!!.put2(UserTokenTemp(server.state.issueToken(server.state.dealerByUid(1001)!!)), true)
        val retrofit = ApiFactory.getRetrofit(server.baseUrl, true)
        ApiFactory.dealApi = retrofit.create(DealApi::class.java)
        ApiFactory.estimateApi = retrofit.create(EstimateApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    private fun reload(uuid: String) = DealCalls.reload.apply(DataEstimate(Gson().fromJson("{\"deal_uuid\":\"$uuid\"}", app.deal2.DealApply::class.java))).blockingFirst().response!!

    private fun offerOf(uuid: String) = Gson().fromJson(reload(uuid).get("offer"), OfferRecord::class.java)

    @Test
    fun bidOutOfRangeIsRefusedAndOneInRangeIsStoredAndShown() {
        val low = EstimateOperators.offerOperator.apply(DataEstimate.Offer("deal-004", 999, null)).blockingFirst()
        assertEquals(ApiResponse.ResultCode.Fail, low.resultCode)
        val ok = EstimateOperators.offerOperator.apply(DataEstimate.Offer("deal-004", 250000, "Cash")).blockingFirst()
        assertEquals(ApiResponse.ResultCode.Ok, ok.resultCode)
        val offer = offerOf("deal-004")
        assertEquals(OfferStatus.OFFER, offer.status)
        assertEquals(250000L, offer.price)
        assertEquals("Cash", offer.comment)
    }

    @Test
    fun cancelWithReasonCancelsTheReservation() {
        DealCalls.cancelOffer.apply(DataEstimate.Cancel("deal-006", "Price changed")).blockingFirst()
        assertEquals(OfferStatus.CANCELED, offerOf("deal-006").status)
        assertEquals(9, reload("deal-006").getAsJsonObject("deal").get("deal_status").asInt)
    }

    @Test
    fun extendMovesTheDeadline() {
        val id = offerOf("deal-006").offerId
        OfferCalls.extendOffer.apply(DataEstimate.Extend(id, "2", "2099-03-04 15:30:00")).blockingFirst()
        assertEquals("2099-03-04 15:30:00", reload("deal-006").getAsJsonObject("deal").get("ended_at").asString)
    }
}

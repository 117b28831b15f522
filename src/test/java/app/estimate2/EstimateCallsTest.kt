package app.estimate2

import app.api.DealApi
import app.api.EstimateApi
import app.offer.OfferRecord
import app.offer.OfferStatus
import app.response.ApiResponse
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import server.BackendServer

/**
 * The estimate screen's calls through the app's Retrofit interfaces against the backend stand-in (built here as
 * app.network.ApiFactory builds them, with the bearer header, until ApiFactory joins the build).
 */
class EstimateCallsTest {
    private lateinit var server: BackendServer
    private lateinit var dealApi: DealApi
    private lateinit var estimateApi: EstimateApi

    @Before
    fun setUp() {
        // Surefire runs in target/: the seed file is read from the project root.
        server = BackendServer.launch(java.io.File("../stubs/server/seed.json"))
        val dealer = server.state.dealerByUserId("dealer01")!!
        val token = server.state.issueToken(dealer)
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().addHeader("Authorization", "Bearer $token").build()) }.build()
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build()
        dealApi = retrofit.create(DealApi::class.java)
        estimateApi = retrofit.create(EstimateApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    private fun reload(uuid: String) = dealApi.fetchDealName(uuid).blockingFirst().response!!

    private fun offerOf(uuid: String) = Gson().fromJson(reload(uuid).get("offer"), OfferRecord::class.java)

    @Test
    fun bidOutOfRangeIsRefusedAndOneInRangeIsStoredAndShown() {
        val low = estimateApi.offer(mapOf("deal_uuid" to "deal-0001", "price_offer" to 999)).blockingFirst()
        assertEquals(ApiResponse.ResultCode.Fail, low.resultCode)
        val ok = estimateApi.offer(mapOf("deal_uuid" to "deal-0001", "price_offer" to 250000, "price_offer_notice" to "Cash")).blockingFirst()
        assertEquals(ApiResponse.ResultCode.Ok, ok.resultCode)
        val offer = offerOf("deal-0001")
        assertEquals(OfferStatus.OFFER, offer.status)
        assertEquals(250000L, offer.price)
        assertEquals("Cash", offer.comment)
    }

    @Test
    fun cancelWithReasonCancelsTheReservation() {
        estimateApi.cancelOffer(mapOf("deal_uuid" to "deal-0002", "offer_cancel_reason" to "Price changed")).blockingFirst()
        assertEquals(OfferStatus.CANCELED, offerOf("deal-0002").status)
        assertEquals(9, reload("deal-0002").getAsJsonObject("deal").get("deal_status").asInt)
    }

    @Test
    fun extendMovesTheDeadline() {
        val id = offerOf("deal-0002").offerId
        estimateApi.extendOffer(mapOf("offer_id" to id, "extend_reason" to "2", "extend_at" to "2099-03-04 15:30:00")).blockingFirst()
        assertEquals("2099-03-04 15:30:00", reload("deal-0002").getAsJsonObject("deal").get("ended_at").asString)
    }
}

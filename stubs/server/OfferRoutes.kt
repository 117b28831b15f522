/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the Offer tab's list that app.api.OfferApi.getOffers
 * asks for, i.e. the deals the asking dealer has offered on (the deal list of DealRoutes, with the offers other
 * routes add to it). A row's status is worked out from the deal's and the dealer's offer status as the app does
 * (app.deal.DealData.dealStatus); an offered deal whose deadline (ended_at_ms) has passed has ended and no tab
 * lists it (the app drops its row when the countdown ends). offer_tab picks the statuses (all / offer_done /
 * deal_wait / deal_done / expired), work_city / work_district the area (empty: all), order_by the order (recency:
 * newest deal first; deadline: nearest deadline first); the page is answered with the total.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object OfferRoutes : RouteTable {
    override val routes = listOf(
        Route("GET", "offers") { call ->
            val uid = call.dealer().get("uid").asLong
            val q = call.query
            val now = System.currentTimeMillis()
            val statuses = TABS[q["offer_tab"] ?: "all"] ?: return@Route Reply.fail(400, "unknown offer_tab")
            val mine = DealRoutes.deals(call.state).map { DealRoutes.answerRow(it.asJsonObject, uid) }.filter { row ->
                val deal = row.getAsJsonObject("deal")
                fun text(key: String) = deal.get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                status(row, now) in statuses &&
                    (q["work_city"].isNullOrEmpty() || q["work_city"] == text("user_addr1")) &&
                    (q["work_district"].isNullOrEmpty() || q["work_district"] == text("user_addr2"))
            }.sortedWith(
                if (q["order_by"] == "deadline") compareBy { it.getAsJsonObject("deal").get("ended_at_ms").asLong }
                else compareByDescending { it.getAsJsonObject("deal").get("created_at").asString }
            )
            val size = q["size"]?.toIntOrNull() ?: 20
            val page = q["page"]?.toIntOrNull() ?: 1
            Reply.ok(JsonObject().apply {
                addProperty("total", mine.size)
                add("deals", JsonArray().apply { mine.drop((page - 1) * size).take(size).forEach { add(it) } })
            })
        },
    )

    private val TABS = mapOf(
        "all" to setOf("OFFER_DONE", "RESERVE_WAIT", "RESERVE_DONE", "DEAL_DONE", "EXPIRED"),
        "offer_done" to setOf("OFFER_DONE"),
        "deal_wait" to setOf("RESERVE_WAIT", "RESERVE_DONE"),
        "deal_done" to setOf("DEAL_DONE"),
        "expired" to setOf("EXPIRED"),
    )

    /** The row's status for its dealer: deal_status 0..2 open, 3 reserve, 4 complete, 9 canceled; offer 1..4 live. */
    private fun status(row: JsonObject, now: Long): String {
        val offer = row.get("offer")?.takeUnless { it.isJsonNull }?.asJsonObject ?: return "NONE"
        val deal = row.getAsJsonObject("deal")
        val dealStatus = deal.get("deal_status").asInt
        val offerStatus = offer.get("offer_status")?.takeUnless { it.isJsonNull }?.asInt ?: return "NONE"
        if (offerStatus !in 1..4) return "NONE"
        return when {
            offerStatus == 1 && deal.get("ended_at_ms").asLong <= now -> "ENDED"
            offerStatus == 1 -> "OFFER_DONE"
            dealStatus == 3 && offerStatus != 2 -> "RESERVE_WAIT"
            dealStatus == 3 -> "RESERVE_DONE"
            dealStatus == 4 && offerStatus == 4 -> "DEAL_DONE"
            dealStatus == 4 || dealStatus == 9 -> "EXPIRED"
            else -> "NONE"
        }
    }
}

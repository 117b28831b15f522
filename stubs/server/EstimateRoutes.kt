/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the estimate screen's endpoints that app.api.DealApi
 * (fetchDealName) and app.api.EstimateApi call: a deal's estimate, a bid, its cancel, a new deadline, the dealer's
 * status check and a review. The deals are DealRoutes' store (the rows of the Apply list, each carrying its
 * estimate as the app's DataEstimate reads it); each dealer's offers are kept in the row's "offers" (by "uid") and
 * answered as the list answers them: the asking dealer's own offer.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object EstimateRoutes : RouteTable {
    /** Offer statuses as app.offer.OfferStatus reads them. */
    private const val OFFER_CANCELED = 9
    private const val OFFER_OFFER = 1
    private const val DEAL_CANCELED = 9
    private val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    override val routes = listOf(
        Route("GET", "deals/{uuid}/estimate") { call ->
            val dealer = call.dealer()
            Reply.ok(DealRoutes.answerRow(estimate(call, call.path("uuid")), dealer.get("uid").asLong))
        },
        Route("POST", "offers") { call ->
            val dealer = call.dealer()
            val uuid = call.param("deal_uuid")
            val row = estimate(call, uuid)
            val deal = row.getAsJsonObject("deal")
            val price = call.param("price_offer").toLong()
            val notice = call.body.get("price_offer_notice")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            when {
                deal.get("deal_status").asInt !in 0..2 -> Reply.fail(400, "The deal takes no more offers.")
                price !in 1_000..10_000_000 -> Reply.fail(400, "The price must be 1,000 to 10,000,000.")
                notice.length > 50 -> Reply.fail(400, "The notice is longer than 50 characters.")
                offerOf(call, dealer, uuid)?.get("offer_status")?.asInt == OFFER_OFFER -> Reply.fail(405, "An offer is already made.")
                else -> {
                    val offer = JsonObject().apply {
                        addProperty("offer_id", (allOffers(call).maxOfOrNull { it.get("offer_id").asLong } ?: 0L) + 1)
                        addProperty("uid", dealer.get("uid").asLong)
                        addProperty("offer_status", OFFER_OFFER)
                        addProperty("price_offer", price)
                        addProperty("price_offer_notice", notice)
                        addProperty("created_at", LocalDateTime.now().format(FORMAT))
                    }
                    offers(row).add(offer)
                    Reply.ok(JsonObject().apply { add("offer", offer) })
                }
            }
        },
        Route("POST", "offers/cancel") { call ->
            val dealer = call.dealer()
            val uuid = call.param("deal_uuid")
            val reason = call.param("offer_cancel_reason")
            val offer = offerOf(call, dealer, uuid) ?: return@Route Reply.fail(404, "No offer on this deal.")
            if (reason.isBlank()) return@Route Reply.fail(400, "A reason is required.")
            offer.addProperty("offer_status", OFFER_CANCELED)
            offer.addProperty("offer_cancel_reason", reason)
            // A reserved deal that its dealer cancels is cancelled with it.
            val deal = estimate(call, uuid).getAsJsonObject("deal")
            if (deal.get("deal_status").asInt == 3) deal.addProperty("deal_status", DEAL_CANCELED)
            Reply.ok(JsonObject().apply { add("offer", offer) })
        },
        Route("POST", "offers/extend") { call ->
            val dealer = call.dealer()
            val offerId = call.param("offer_id").toLong()
            val row = DealRoutes.deals(call.state).map { it.asJsonObject }.firstOrNull { row ->
                offers(row).any { it.asJsonObject.get("offer_id").asLong == offerId && it.asJsonObject.get("uid").asLong == dealer.get("uid").asLong }
            } ?: return@Route Reply.fail(404, "No such offer.")
            val offer = offers(row).map { it.asJsonObject }.first { it.get("offer_id").asLong == offerId }
            val at = runCatching { LocalDateTime.parse(call.param("extend_at"), FORMAT) }.getOrNull()
                ?: return@Route Reply.fail(400, "extend_at must read yyyy-MM-dd HH:mm:ss.")
            if (!at.isAfter(LocalDateTime.now())) return@Route Reply.fail(400, "The new deadline has passed.")
            offer.addProperty("extend_reason", call.body.get("extend_reason")?.takeUnless { it.isJsonNull }?.asString)
            offer.addProperty("extend_at", at.format(FORMAT))
            val deal = row.getAsJsonObject("deal")
            deal.addProperty("ended_at", at.format(FORMAT))
            deal.addProperty("ended_at_ms", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
            Reply.ok(JsonObject().apply { add("offer", offer) })
        },
        Route("GET", "dealers/status") { call ->
            val info = call.dealer().getAsJsonObject("dealer_info")
            Reply.ok(JsonObject().apply { addProperty("dealer_status", info?.get("dealer_status")?.asInt ?: 0) })
        },
        Route("GET", "deals/{uuid}/review") { call ->
            val uuid = call.path("uuid")
            estimate(call, uuid)
            val review = list(call, "user_reviews").map { it.asJsonObject }.lastOrNull { it.get("deal_uuid")?.asString == uuid }
            Reply.ok(JsonObject().apply { add("reviews", review) })
        },
        Route("POST", "reviews") { call ->
            val dealer = call.dealer()
            val uuid = call.param("deal_uuid")
            estimate(call, uuid)
            val review = JsonObject().apply {
                addProperty("deal_uuid", uuid)
                addProperty("dealer_uid", dealer.get("uid").asLong)
                addProperty("review", call.param("review"))
                addProperty("rating", call.body.get("rating")?.takeUnless { it.isJsonNull }?.asInt ?: 0)
            }
            reviews(call).add(review)
            Reply.ok(JsonObject().apply { add("review", review) })
        },
    )

    private fun estimate(call: Call, uuid: String): JsonObject =
        DealRoutes.deals(call.state).map { it.asJsonObject }
            ?.firstOrNull { it.getAsJsonObject("deal").get("deal_uuid").asString == uuid }
            ?: throw ReplyException(Reply.fail(404, "No such deal."))

    /** The dealer's latest offer on the deal, or null. */
    private fun offerOf(call: Call, dealer: JsonObject, uuid: String): JsonObject? =
        offers(estimate(call, uuid)).map { it.asJsonObject }.lastOrNull { it.get("uid").asLong == dealer.get("uid").asLong }

    private fun offers(row: JsonObject): JsonArray =
        row.getAsJsonArray("offers") ?: JsonArray().also { row.add("offers", it) }

    private fun allOffers(call: Call) = DealRoutes.deals(call.state).flatMap { offers(it.asJsonObject).map { it.asJsonObject } }

    private fun reviews(call: Call): JsonArray = list(call, "reviews")

    private fun list(call: Call, key: String): JsonArray =
        call.state.data.getAsJsonArray(key) ?: JsonArray().also { call.state.data.add(key, it) }
}

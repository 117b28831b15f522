/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the deals behind the dealer's chat channels, which
 * app.api.DealApi.fetchDealDetail asks for (the chat list caches them to show each channel's deal). They are the
 * seeded deals the dealer (by dealer_uuid) has an offer on, each with that dealer's own offer; start and end
 * (yyyy-MM-dd, optional) bound the deal's created_at. And the text of the dealer's offer that the chat room sends.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object ChatRoutes : RouteTable {
    override val routes = listOf(
        Route("GET", "dealers/{uuid}/deals") { call ->
            call.dealer()
            val uuid = call.path("uuid")
            val dealer = call.state.data.getAsJsonArray("dealers").map { it.asJsonObject }
                .firstOrNull { it.getAsJsonObject("dealer_info")?.get("dealer_uuid")?.asString == uuid }
                ?: return@Route Reply.fail(404, "no such dealer")
            val uid = dealer.get("uid").asLong
            val start = call.query["start"].orEmpty()
            val end = call.query["end"].orEmpty()
            val rows = DealRoutes.deals(call.state).map { it.asJsonObject }.filter { row ->
                val created = row.getAsJsonObject("deal").get("created_at")?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                row.getAsJsonArray("offers")?.any { it.asJsonObject.get("uid").asLong == uid } == true &&
                    (start.isEmpty() || created.take(10) >= start) && (end.isEmpty() || created.take(10) <= end)
            }
            Reply.ok(JsonObject().apply {
                addProperty("total", rows.size)
                add("deals", JsonArray().apply { rows.forEach { add(DealRoutes.answerRow(it, uid)) } })
            })
        },
        // The chat room's offer button: the text of the asking dealer's offer on the deal (price, and the dealer's
        // notice when the offer has one), followed by the dealer's message when one is given.
        Route("GET", "chat/offer") { call ->
            val uid = call.dealer().get("uid").asLong
            val uuid = call.param("deal_uuid")
            val offerId = call.param("offer_id").toLong()
            val row = DealRoutes.deals(call.state).map { it.asJsonObject }
                .firstOrNull { it.getAsJsonObject("deal").get("deal_uuid").asString == uuid }
                ?: return@Route Reply.fail(404, "No such deal.")
            val offer = row.getAsJsonArray("offers")?.map { it.asJsonObject }
                ?.firstOrNull { it.get("offer_id").asLong == offerId && it.get("uid").asLong == uid }
                ?: return@Route Reply.fail(404, "No such offer.")
            val lines = listOfNotNull(
                "Offer for ${row.getAsJsonObject("deal").get("model_name").asString}: ${String.format(java.util.Locale.US, "%,d", offer.get("price_offer").asLong)} won",
                offer.get("price_offer_notice")?.takeUnless { it.isJsonNull }?.asString,
                call.query["msg"]?.takeIf { it.isNotBlank() },
            )
            Reply.ok(JsonPrimitive(lines.joinToString("\n")))
        },
    )
}

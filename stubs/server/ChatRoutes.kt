/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the deals behind the dealer's chat channels, which
 * app.api.DealApi.fetchDealDetail asks for (the chat list caches them to show each channel's deal). They are the
 * seeded deals the dealer (by dealer_uuid) has an offer on, each with that dealer's own offer; start and end
 * (yyyy-MM-dd, optional) bound the deal's created_at.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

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
    )
}

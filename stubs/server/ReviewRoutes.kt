/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the reviews written about a dealer, which
 * app.api.UserApi.fetchPage asks for (reviews?user_id=). Reviews are seeded from stubs/server/reviews.json
 * (or -Dbackend.reviews.seed) into the state on first use; the type orders them (RECENCY or 2: newest first, OLD
 * or 1: oldest first) and the page is answered with the total and the dealer's info.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object ReviewRoutes : RouteTable {
    override val routes = listOf(
        Route("GET", "reviews") { call ->
            call.dealer()
            val owner = call.state.dealerByUserId(call.param("user_id")) ?: return@Route Reply.fail(404, "no such user")
            val mine = reviews(call.state).map { it.asJsonObject }.filter { it.get("user_id").asString == owner.get("user_id").asString }
            val byDate = mine.sortedBy { it.get("created_at").asString }
            val ordered = when (call.query["type"]) {
                "OLD", "1" -> byDate
                else -> byDate.reversed()
            }
            val size = call.query["size"]?.toIntOrNull() ?: 20
            val page = call.query["page"]?.toIntOrNull() ?: 1
            Reply.ok(JsonObject().apply {
                addProperty("total", mine.size)
                add("reviews", JsonArray().apply { ordered.drop((page - 1) * size).take(size).forEach { add(it.deepCopy().apply { remove("user_id") }) } })
                add("dealer_info", owner.get("dealer_info")?.deepCopy())
            })
        },
    )

    private fun reviews(state: BackendState): JsonArray = state.data.getAsJsonArray("reviews")
        ?: JsonParser.parseString(File(System.getProperty("backend.reviews.seed", System.getProperty("basedir", ".") + "/stubs/server/reviews.json")).readText())
            .asJsonArray.also { state.data.add("reviews", it) }
}

/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the deal list that app.api.DealApi.getDeals asks for.
 * Deals are seeded from stubs/server/deals.json (or -Dbackend.deals.seed) into the state on first use, then
 * filtered by the request's "in:" lists and ranges, ordered by order_by, paged, and answered with the total.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object DealRoutes : RouteTable {
    override val routes = listOf(
        Route("GET", "deals") { call ->
            val dealer = call.dealer()
            val q = call.query
            val uid = q["uid"]?.toLongOrNull() ?: dealer.get("uid").asLong
            val matching = deals(call.state).map { it.asJsonObject }.filter { row ->
                val deal = row.getAsJsonObject("deal")
                fun text(key: String) = deal.get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
                inList(q["work_city"], text("user_addr1")) &&
                    inList(q["work_district"], text("user_addr2")) &&
                    inList(q["model_maker_id"], text("model_maker_id")) &&
                    inList(q["series"], text("series")) &&
                    inRange(q["phone_cap"], text("phone_cap")) &&
                    inRange(q["phone_broken_scratch"], text("broken_scratch")) &&
                    excluded(q["lcd_burn_in"], text("lcd_burn_in")) &&
                    excluded(q["lcd_damage"], text("lcd_damage")) &&
                    faultsAllowed(q["malfunctions"], text("malfunctions_raw")) &&
                    inList(q["is_picture"]?.let { if (it.isEmpty()) it else "in:$it" }, text("has_picture")) &&
                    inList(q["deal_status"], text("deal_status"))
            }.sortedWith(order(q["order_by"]))
            val size = q["size"]?.toIntOrNull() ?: 20
            val page = q["page"]?.toIntOrNull() ?: 1
            val rows = JsonArray().apply {
                matching.drop((page - 1) * size).take(size).forEach { add(answerRow(it, uid)) }
            }
            Reply.ok(JsonObject().apply {
                addProperty("total", matching.size)
                add("deals", rows)
            })
        },
    )

    /** The seeded deals, loaded into the state's data once. */
    fun deals(state: BackendState): JsonArray = state.data.getAsJsonArray("deals")
        ?: JsonParser.parseString(File(System.getProperty("backend.deals.seed", System.getProperty("basedir", ".") + "/stubs/server/deals.json")).readText())
            .asJsonArray.also { state.data.add("deals", it) }

    /** The row as the app reads it: the asking dealer's own offer only. */
    fun answerRow(row: JsonObject, uid: Long) = JsonObject().apply {
        row.entrySet().filter { it.key != "offers" }.forEach { add(it.key, it.value) }
        val offer = row.getAsJsonArray("offers")?.map { it.asJsonObject }?.lastOrNull { it.get("uid").asLong == uid }
        add("offer", offer?.deepCopy()?.apply { remove("uid"); add("deal_uuid", row.getAsJsonObject("deal").get("deal_uuid")) })
    }

    private fun values(filter: String?): List<String>? =
        filter?.takeIf { it.isNotEmpty() }?.removePrefix("in:")?.split(',')?.filter { it.isNotEmpty() }

    private fun inList(filter: String?, value: String) = values(filter)?.contains(value) ?: true

    private fun inRange(filter: String?, value: String): Boolean {
        val bounds = values(filter)?.mapNotNull { it.toIntOrNull() } ?: return true
        val number = value.toIntOrNull() ?: return true
        return bounds.size < 2 || number in bounds[0]..bounds[1]
    }

    /** "1" excludes the deals that have the damage; "0" (or nothing) keeps them. */
    private fun excluded(filter: String?, value: String) = filter != "1" || value != "1"

    /** A deal with faults is kept only when each of its faults is one the filter lists. */
    private fun faultsAllowed(filter: String?, raw: String): Boolean {
        val allowed = values(filter) ?: return true
        return raw.split(',').filter { it.isNotEmpty() }.all { it in allowed }
    }

    /** DealApplyOrder codes: 0 newest, 1 deadline, 2 fewest estimates, 4 model, 6 least damage. */
    private fun order(code: String?): Comparator<JsonObject> {
        fun deal(row: JsonObject) = row.getAsJsonObject("deal")
        return when (code) {
            "1" -> compareBy { deal(it).get("ended_at_ms").asLong }
            "2" -> compareBy { it.get("est_cnt").asInt }
            "4" -> compareBy { deal(it).get("model_name").asString }
            "6" -> compareBy { it.get("damage_cnt").asInt }
            else -> compareByDescending { deal(it).get("created_at").asString }
        }
    }
}

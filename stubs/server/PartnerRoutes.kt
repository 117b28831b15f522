/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the partner sign-up that PartnershipClickListener
 * uploads (multipart: dealer_uuid, dealer_name, dealer_co_name, dealer_addr, work_city1..3, work_district1..3,
 * dealer_ship_methods, join_path and the profile picture as "file"). The signed-in dealer becomes a partner: the
 * fields become their dealer_info (the picture is kept by name and size) and partner_join turns true.
 */
package server

import com.google.gson.JsonObject

object PartnerRoutes : RouteTable {
    override val routes = listOf(
        Route("POST", "partners") { call ->
            val dealer = call.dealer()
            val parts = multipart(call.headers["content-type"].orEmpty(), call.raw)
            val fields = listOf("dealer_uuid", "dealer_name", "dealer_co_name", "dealer_addr", "dealer_ship_methods", "join_path")
            fields.forEach { name -> if (parts[name]?.second.isNullOrBlank()) return@Route Reply.fail(400, "$name is required") }
            val file = parts["file"] ?: return@Route Reply.fail(400, "file is required")
            val info = JsonObject().apply {
                addProperty("dealer_id", call.state.dealers.maxOf { it.get("uid").asLong } + dealer.get("uid").asLong)
                addProperty("uid", dealer.get("uid").asLong)
                addProperty("dealer_status", 0)
                addProperty("dealer_phone_no", dealer.get("phone_no").asString)
                parts.filterKeys { it in fields || it.startsWith("work_") }.forEach { (name, part) -> addProperty(name, part.second) }
                addProperty("dealer_profile_img", file.first)
                addProperty("dealer_profile_img_size", file.second.length)
            }
            dealer.add("dealer_info", info)
            dealer.addProperty("partner_join", true)
            Reply(201, "created", info)
        },
    )

    /** The parts of a multipart/form-data body by name: (file name or "", content as ISO-8859-1 text). */
    private fun multipart(contentType: String, raw: ByteArray): Map<String, Pair<String, String>> {
        val boundary = Regex("boundary=\"?([^\";]+)").find(contentType)?.groupValues?.get(1) ?: return emptyMap()
        return String(raw, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            val body = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to (fileName to if (fileName.isEmpty()) String(body.toByteArray(Charsets.ISO_8859_1)) else body)
        }.toMap()
    }
}

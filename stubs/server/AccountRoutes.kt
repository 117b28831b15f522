/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the account, phone, FAQ and notice endpoints that
 * app.api.AccountApi, PhoneApi, AuthApi.verifyAuthNumber, FaqApi and NoticeApi call. The SMS codes it issues and the
 * numbers verified with them live in the state's data ("sms_codes", "verified_phones"); FAQ and notices come from the
 * seed file's "faqs" and "notices".
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.SecureRandom

object AccountRoutes : RouteTable {
    private val random = SecureRandom()

    override val routes = listOf(
        Route("GET", "account") { call -> Reply.ok(JsonObject().apply { add("user", accountRecord(call.dealer())) }) },
        Route("PUT", "account") { call ->
            val dealer = call.dealer()
            val body = call.body
            body.get("phone_no")?.takeUnless { it.isJsonNull }?.asString?.let { phone ->
                // A number becomes the account's only after its SMS code checked.
                if (!verified(call.state).remove(digits(phone))) return@Route Reply.fail(400, "The phone number is not verified.")
                dealer.addProperty("phone_no", digits(phone))
            }
            body.get("password")?.takeUnless { it.isJsonNull }?.asString?.let { dealer.addProperty("password", it) }
            body.get("is_marketing_on")?.takeUnless { it.isJsonNull }?.let {
                dealer.addProperty("is_marketing_on", if (it.asJsonPrimitive.isBoolean) (if (it.asBoolean) 1 else 0) else it.asInt)
            }
            Reply.ok(JsonObject().apply { add("user", accountRecord(dealer)) })
        },
        Route("POST", "account/check-password") { call ->
            val dealer = call.dealer()
            val matches = dealer.get("user_id").asString == call.param("user_id") && dealer.get("password").asString == call.param("pass")
            Reply.ok(JsonObject().apply { addProperty("result", matches) })
        },
        Route("DELETE", "account") { call ->
            // The withdrawn dealer leaves the data: the id no longer logs in and old tokens name no one.
            val dealer = call.dealer()
            call.state.data.getAsJsonArray("dealers").remove(dealer)
            Reply.ok(JsonObject().apply { addProperty("result", true) })
        },
        Route("POST", "phone/auth-number") { call ->
            call.dealer()
            val phone = digits(call.param("user_phone_no"))
            if (phone.length !in 10..11) return@Route Reply.fail(400, "Check the phone number.")
            if (call.state.dealerByPhone(phone) != null) return@Route Reply.fail(409, "This phone number is already in use.")
            val code = (100000 + random.nextInt(900000)).toString()
            // No SMS goes out here: the code is only kept in the state's sms_codes under the
            // number's digits, replacing any earlier code for it, though the reply says it was
            // sent.
            codes(call.state).addProperty(phone, code)
            Reply(200, "The code was sent by SMS.", null)
        },
        Route("POST", "auth/verify-number") { call ->
            val phone = digits(call.param("phone_no"))
            val sent = codes(call.state).get(phone)?.asString
            if (sent == null || sent != call.param("sent_verify_no")) return@Route Reply.fail(400, "The code does not match.")
            codes(call.state).remove(phone)
            verified(call.state).add(phone)
            Reply(200, "The phone number is verified.", null)
        },
        Route("GET", "faqs") { call ->
            val type = call.query["type"].orEmpty()
            val keyword = call.query["keyword"].orEmpty().trim()
            val found = call.state.data.getAsJsonArray("faqs").map { it.asJsonObject }
                .filter { type.isEmpty() || it.get("faq_type").asString == type }
                .filter { keyword.isEmpty() || listOf("question", "answer").any { key -> it.get(key).asString.contains(keyword, ignoreCase = true) } }
            Reply.ok(page(call, found, "faqs"))
        },
        Route("GET", "notices") { call ->
            val all = call.state.data.getAsJsonArray("notices").map { it.asJsonObject }.sortedByDescending { it.get("notice_id").asLong }
            Reply.ok(page(call, all, "notices"))
        },
    )

    /** Page `page` (from 1) of `count` rows, with the total. */
    private fun page(call: Call, rows: List<JsonObject>, key: String) = JsonObject().apply {
        val count = call.query["count"]?.toIntOrNull()?.coerceAtLeast(1) ?: 15
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        addProperty("total", rows.size)
        add(key, JsonArray().apply { rows.drop((page - 1) * count).take(count).forEach { add(it) } })
    }

    private fun accountRecord(dealer: JsonObject) = JsonObject().apply {
        listOf("uid", "user_id", "user_type", "phone_no").forEach { add(it, dealer.get(it)) }
        addProperty("is_marketing_on", dealer.get("is_marketing_on")?.asInt ?: 0)
        addProperty("is_push_on", dealer.get("is_push_on")?.asInt ?: 0)
    }

    private fun codes(state: BackendState): JsonObject =
        state.data.getAsJsonObject("sms_codes") ?: JsonObject().also { state.data.add("sms_codes", it) }

    /** The verified numbers, each good for one phone change. */
    private fun verified(state: BackendState) = object {
        val list: JsonArray = state.data.getAsJsonArray("verified_phones") ?: JsonArray().also { state.data.add("verified_phones", it) }
        fun add(phone: String) = list.add(phone)
        fun remove(phone: String) = list.remove(com.google.gson.JsonPrimitive(phone))
    }

    private fun digits(text: String) = text.filter { it.isDigit() }
}

/*
 * Stand-in for the dealer backend (part of BackendServer.kt): the start and session endpoints that app.api.ConfigApi,
 * AuthApi and UserApi call: configuration, login, find-id, find-password, and the signed-in dealer's user record.
 */
package server

import com.google.gson.JsonObject

object StartRoutes : RouteTable {
    override val routes = listOf(
        Route("GET", "config") { call -> Reply.ok(configFor(call)) },
        Route("GET", "config/alternate") { call -> Reply.ok(configFor(call)) },
        Route("POST", "auth/login") { call ->
            val dealer = call.state.dealerByUserId(call.param("user_id"))
            when {
                dealer == null -> Reply.fail(402, "The id is not registered.")
                dealer.get("password").asString != call.param("pass") -> Reply.fail(400, "The password does not match.")
                else -> Reply.ok(JsonObject().apply { addProperty("jwt_token", call.state.issueToken(dealer)) })
            }
        },
        Route("POST", "auth/find-id") { call ->
            call.state.dealerByPhone(call.param("phone_no"))
                ?.let { dealer -> Reply.ok(JsonObject().apply { add("user", JsonObject().apply { add("user_id", dealer.get("user_id")) }) }) }
                ?: Reply.fail(404, "No account uses this phone number.")
        },
        Route("POST", "auth/find-password") { call ->
            // A temporary password replaces the old one and goes by SMS to the account's phone, which is answered.
            call.state.dealerByUserId(call.param("user_id"))
                ?.takeIf { it == call.state.dealerByPhone(call.param("phone_no")) }
                ?.let { dealer ->
                    dealer.addProperty("password", "tmp" + (100000 + (System.nanoTime() % 900000)))
                    Reply.ok(JsonObject().apply { add("phone_no", dealer.get("phone_no")) })
                }
                ?: Reply.fail(404, "No account matches this id and phone number.")
        },
        Route("GET", "users/me") { call -> Reply.ok(userRecord(call.dealer())) },
        Route("GET", "users/{uid}") { call ->
            call.dealer()
            call.state.dealerByUid(call.path("uid").toLong())?.let { Reply.ok(userRecord(it)) }
                ?: Reply.fail(404, "No such user.")
        },
        Route("PUT", "users") { call ->
            val dealer = call.dealer()
            val info = dealer.getAsJsonObject("dealer_info")
            call.body.entrySet().filter { info.has(it.key) }.forEach { info.add(it.key, it.value) }
            Reply.ok(userRecord(dealer))
        },
        Route("POST", "users/push-token") { call ->
            call.dealer().getAsJsonObject("dealer_info").addProperty("push_token", call.param("push_token"))
            Reply(201, "created", null)
        },
    )

    /** The seeded configuration, with api_url pointing at this server and has_latest_app set by app_ver. */
    private fun configFor(call: Call): JsonObject = call.state.config.deepCopy().apply {
        addProperty("api_url", call.state.apiUrl)
        addProperty("has_latest_app", newer(get("latest_app_ver").asString, call.query["app_ver"] ?: "0"))
    }

    private fun newer(latest: String, current: String): Boolean {
        val a = latest.split('.').map { it.toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it > 0 } ?: false
    }

    private fun userRecord(dealer: JsonObject) = JsonObject().apply {
        add("partner_join", dealer.get("partner_join"))
        add("dealer_info", dealer.get("dealer_info"))
    }
}

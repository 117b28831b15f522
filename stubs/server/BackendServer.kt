/*
 * Stand-in for the dealer backend API server (not served; see shared/README.md). A small working HTTP server on
 * loopback (the JDK's com.sun.net.httpserver), answering under the app's base path /api/v3/dealer/ with the
 * envelope that app.response.ApiResponse reads: {"status", "msg", "resp", "flag_notify", "has_error"}. Every
 * answer is computed from the request and the in-memory BackendState, seeded from stubs/server/seed.json.
 *
 * Adding an area's endpoints: write a file of your own in this package holding
 *     object DealRoutes : RouteTable { override val routes = listOf(Route("GET", "deals/{uuid}") { call -> ... }) }
 * and add it to AREAS below (one line). A handler reads call.query / call.body / call.path("uuid") / call.raw,
 * calls call.dealer() for a Bearer-authenticated dealer (401 otherwise), keeps its data in call.state, and returns
 * Reply.ok(json) or Reply.fail(status, msg). Domain errors travel in the envelope with HTTP 200, as the app expects.
 *
 * Start: BackendServer.launch() (a free loopback port); baseUrl is what the app gets through -Ddealer.api.url.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** The areas' route tables, each in its own file. */
val AREAS: List<RouteTable> = listOf(
    StartRoutes,
    EstimateRoutes,
    DealRoutes,
    AccountRoutes,
    ReviewRoutes,
    OfferRoutes,
    ChatRoutes,
    PartnerRoutes,
)

interface RouteTable {
    val routes: List<Route>
}

class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
    private val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
    private val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))

    fun match(method: String, path: String): Map<String, String>? {
        if (method != this.method) return null
        val found = regex.matchEntire(path) ?: return null
        return names.zip(found.groupValues.drop(1)).toMap()
    }
}

class Reply(val status: Int, val msg: String?, val resp: JsonElement?) {
    companion object {
        fun ok(resp: JsonElement? = null) = Reply(200, "success", resp)
        fun fail(status: Int, msg: String) = Reply(status, msg, null)
    }
}

class ReplyException(val reply: Reply) : RuntimeException(reply.msg)

class Call(
    val state: BackendState,
    val method: String,
    val headers: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonObject,
    val raw: ByteArray,
    private val pathParams: Map<String, String>,
) {
    fun path(name: String): String = pathParams.getValue(name)

    /** A body or query value as text, or a 400 answer when it is missing. */
    fun param(name: String): String =
        body.get(name)?.takeUnless { it.isJsonNull }?.asString ?: query[name] ?: throw ReplyException(Reply.fail(400, "$name is required"))

    /** The dealer whose token the Authorization header carries; 401 otherwise. */
    fun dealer(): JsonObject =
        headers["authorization"]?.removePrefix("Bearer ")?.let { state.dealerByToken(it) }
            ?: throw ReplyException(Reply.fail(401, "unauthorized"))
}

class BackendServer(val state: BackendState) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = AREAS.flatMap { it.routes }
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}$BASE_PATH"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): BackendServer = apply {
        state.apiUrl = baseUrl
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix(BASE_PATH)
        val raw = exchange.requestBody.readBytes()
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val reply = routes.firstNotNullOfOrNull { route -> route.match(exchange.requestMethod, path)?.let { route to it } }
            ?.let { (route, pathParams) ->
                val call = Call(state, exchange.requestMethod, headers, decode(exchange.requestURI.rawQuery),
                    parseBody(headers["content-type"], raw), raw, pathParams)
                try {
                    synchronized(state) { route.handler(call) }
                } catch (e: ReplyException) {
                    e.reply
                }
            }
        val envelope = JsonObject().apply {
            addProperty("status", reply?.status ?: 404)
            addProperty("msg", reply?.msg ?: "no route for ${exchange.requestMethod} $path")
            add("resp", reply?.resp ?: JsonNull.INSTANCE)
            addProperty("flag_notify", 0)
            addProperty("has_error", (reply?.status ?: 404) >= 400)
        }
        val bytes = Gson().toJson(envelope).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseBody(contentType: String?, raw: ByteArray): JsonObject = when {
        raw.isEmpty() -> JsonObject()
        contentType?.startsWith("application/json") == true ->
            JsonParser.parseString(String(raw)).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        contentType?.startsWith("application/x-www-form-urlencoded") == true ->
            JsonObject().apply { decode(String(raw)).forEach { (k, v) -> addProperty(k, v) } }
        else -> JsonObject()
    }

    private fun decode(text: String?): Map<String, String> =
        text?.split('&')?.filter { it.isNotEmpty() }?.associate { pair ->
            val parts = pair.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        } ?: emptyMap()

    companion object {
        const val BASE_PATH = "/api/v3/dealer/"

        /** Starts a server seeded from the given data file (by default stubs/server/seed.json). */
        @JvmStatic
        fun launch(
            seed: File = File(System.getProperty("backend.seed") ?: (System.getProperty("basedir", ".") + "/stubs/server/seed.json"))
        ): BackendServer =
            BackendServer(BackendState.load(seed)).start()
    }
}

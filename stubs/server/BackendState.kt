/*
 * Stand-in for the dealer backend's data (part of the backend stand-in, see BackendServer.kt): the in-memory state,
 * seeded from a JSON data file, and the JWTs it issues (HS256, claims uid, user_id, dealer_id, user_type, as
 * app.auth.DataAuth reads them). Areas keep their own collections in `data` (a copy of the seed file's objects).
 */
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class BackendState(val data: JsonObject) {
    /** The base URL the config answer hands out as api_url (the server's own, once started). */
    var apiUrl: String? = null

    private val secret = data.get("jwt_secret").asString.toByteArray()

    val config: JsonObject get() = data.getAsJsonObject("config")

    val dealers: List<JsonObject> get() = data.getAsJsonArray("dealers").map { it.asJsonObject }

    fun dealerByUserId(userId: String): JsonObject? = dealers.firstOrNull { it.get("user_id").asString == userId }

    fun dealerByPhone(phone: String): JsonObject? = dealers.firstOrNull { digits(it.get("phone_no").asString) == digits(phone) }

    fun dealerByUid(uid: Long): JsonObject? = dealers.firstOrNull { it.get("uid").asLong == uid }

    fun issueToken(dealer: JsonObject): String {
        val claims = JsonObject().apply {
            addProperty("uid", dealer.get("uid").asLong)
            addProperty("user_id", dealer.get("user_id").asString)
            addProperty("dealer_id", dealer.get("dealer_info")?.takeIf { it.isJsonObject }?.asJsonObject?.get("dealer_id")?.asLong ?: 0L)
            addProperty("user_type", dealer.get("user_type").asInt)
            addProperty("iat", System.currentTimeMillis() / 1000)
        }
        val unsigned = encode("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + encode(claims.toString().toByteArray())
        return unsigned + "." + encode(sign(unsigned))
    }

    /** The dealer a well-signed token names, or null. */
    fun dealerByToken(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || encode(sign(parts[0] + "." + parts[1])) != parts[2]) return null
        val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        return dealerByUid(claims.get("uid").asLong)
    }

    private fun sign(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    private fun encode(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun digits(text: String) = text.filter { it.isDigit() }

    companion object {
        fun load(seed: File) = BackendState(JsonParser.parseString(seed.readText()).asJsonObject)
    }
}

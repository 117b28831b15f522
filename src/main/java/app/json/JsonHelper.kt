package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import timber.log.Timber

/**
 * Gson reading for API answers. A value that does not parse is logged and read as null.
 */
object JsonHelper {
    private val gson = Gson()

    /** The member key of the object (the object itself when key is null) as a T. */
    fun <T> fromJson(json: JsonObject?, type: Class<T>, key: String?): T? =
        fromJsonTree(if (key == null) json else json?.get(key), type, null)

    fun <T> fromJson(text: String?, type: Class<T>, key: String?): T? =
        text?.let { parse(it) }?.let { element -> fromJsonTree(element, type, key) }

    fun <T> fromJsonTree(element: JsonElement?, type: Class<T>, key: String?): T? {
        val value = if (key == null) element else element?.takeIf { it.isJsonObject }?.asJsonObject?.get(key)
        if (value == null || value.isJsonNull) return null
        return try {
            gson.fromJson(value, type)
        } catch (e: Exception) {
            logParseError(e, value.toString())
            null
        }
    }

    fun toJson(value: Any?): String = gson.toJson(value)

    /** A member of the object, or null. */
    fun getElement(json: JsonObject?, name: String): JsonElement? = json?.get(name)?.takeUnless { it.isJsonNull }

    fun getField(json: JsonObject?, name: String): JsonElement? = getElement(json, name)

    fun findElement(json: JsonObject?, name: String): JsonElement? = getElement(json, name)

    /** A member of the object that the JSON text holds, or null. */
    fun getNestedField(text: String?, name: String): JsonElement? =
        text?.let { parse(it) }?.takeIf { it.isJsonObject }?.let { getElement(it.asJsonObject, name) }

    /** The string value of an element's JSON text, or null when it holds no string. */
    fun asString(text: String?): String? =
        text?.let { parse(it) }?.takeIf { it.isJsonPrimitive }?.asString

    fun parseString(text: String?): String? = asString(text)

    fun logParseError(e: Exception, text: String?) {
        Timber.e(e, "parse failed: %s", text)
        json.JsonUtils.errorHandler(e, text.orEmpty())
    }

    private fun parse(text: String): JsonElement? = try {
        JsonParser.parseString(text)
    } catch (e: Exception) {
        logParseError(e, text)
        null
    }
}

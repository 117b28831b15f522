package app.store

import app.json.JsonHelper

/** The JSON reader under the name the chat data reads stored payloads with: the payload (or its key member) as a T. */
object DataStore {
    fun <T> load(json: String?, type: Class<T>, key: String?): T? = JsonHelper.fromJson(json, type, key)
}

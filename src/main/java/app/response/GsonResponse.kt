/*
 * Holds the same reply envelope as the object-based response, but the payload is a generic
 * JsonElement, so it may be an object, an array, a primitive or JSON null.
 */
package app.response

import app.json.JsonField
import com.google.gson.JsonElement

class GsonResponse {

    @JsonField(value = "status")
    private var status: Int = 0

    @JsonField(value = "msg")
    private var message: String? = null

    @JsonField(value = "resp")
    private var resp: JsonElement? = null

    @JsonField(value = "flag_notify")
    private var flagNotify: Int = 0

    @JsonField(value = "has_error")
    private var hasError: Boolean = false

    val response: JsonElement?
        get() = resp

    enum class ResultStatus(val code: Int) {
        None(0),
        Ok(200),
        Fail(400),
    }

    /**
     * Maps a nested status_code field to ResultStatus; any code other than 0, 200 or 400 becomes
     * None.
     */
    data class Result(
        @field:JsonField(value = "status_code")
        private var statusVal: Int = 0
    ) {
        val status: ResultStatus
            get() = ResultStatus.values().firstOrNull { it.code == statusVal } ?: ResultStatus.None
    }
}

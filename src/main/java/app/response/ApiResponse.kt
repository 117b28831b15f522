/*
 * Holds a server reply envelope whose private fields are filled by JSON key name. It exposes the
 * message, the payload object and a typed result code.
 */
package app.response

import app.json.JsonField
import com.google.gson.JsonObject

class ApiResponse {

    @JsonField(value = "status")
    private var status: Int = 0

    @JsonField(value = "msg")
    private var msg: String? = null

    @JsonField(value = "resp")
    private var resp: JsonObject? = null

    @JsonField(value = "flag_notify")
    private var flagNotify: Int = 0

    @JsonField(value = "has_error")
    private var hasError: Boolean = false

    val response: JsonObject?
        get() = this@ApiResponse.resp

    enum class ResultCode(val code: Int) {
        None(0),
        Ok(200),
        Created(201),
        NoContent(204),
        Fail(400),
        UnAuthorized(401),
        UserNotExist(402),
        NotFound(404),
        AlreadyExists(405);

        val isUnauthorized: Boolean get() = this == ResultCode.UnAuthorized

        /**
         * None counts as success here, and resultCode falls back to None for any status that is
         * not listed. An unlisted status such as 500 therefore also reads as success without a
         * body.
         */
        val isSuccessNoBody: Boolean
            get() = this == ResultCode.None || this == ResultCode.Created || this == ResultCode.NoContent

        val isOk: Boolean get() = this == ResultCode.Ok
    }

    val message: String?
        get() = this@ApiResponse.msg

    /**
     * Searches the enum values in order; 0 or any unknown code maps to None.
     */
    val resultCode: ResultCode
        get() = ResultCode.values().firstOrNull { it.code == this.status } ?: ResultCode.None
}

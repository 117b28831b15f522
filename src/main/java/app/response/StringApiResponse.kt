/*
 * Holds a reply envelope whose payload is read as a plain string. The status is mapped through the
 * shared ApiResponse result codes, and unknown values fall back to None.
 */
package app.response

import app.json.JsonField

class StringApiResponse {
    @JsonField(value = "status")
    private var status: Int = 0

    @JsonField(value = "msg")
    private var message: String? = null

    @JsonField(value = "resp")
    private var resp: String? = null

    @JsonField(value = "flag_notify")
    private var flagNotify: Int = 0

    @JsonField(value = "has_error")
    private var hasError: Boolean = false

    fun getMessage(): String? = message

    fun getResponse(): String? = resp

    fun getResultCode(): ApiResponse.ResultCode =
        ApiResponse.ResultCode.values().firstOrNull { it.code == status } ?: ApiResponse.ResultCode.None
}

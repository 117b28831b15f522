package api

import app.chat3.ChatTaskMapper
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The configuration for the app version, as served to the user "f" (ChatTaskMapper kind 10). */
object ConfigurationRequest {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val REQUEST = ChatTaskMapper.CONFIG_TEXT as Function<String, Observable<ApiResponse>>
}

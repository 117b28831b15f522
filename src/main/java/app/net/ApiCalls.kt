package app.net

import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The account screens' calls as steps of a stream. */
object ApiCalls {
    /** The envelope's message when the answer is OK, else the server's error (ResponseMapper.MAP_RESPONSE_RESULT). */
    @JvmField
    val parseResponse = Function<ApiResponse, Observable<String>> { response ->
        @Suppress("UNCHECKED_CAST")
        app.response.ResponseMapper.MAP_RESPONSE_RESULT.apply(response) as Observable<String>
    }

    fun sendAuthNumber(params: HashMap<String, Any>): Observable<ApiResponse> = ApiFactory.phoneApi.sendAuthNumber(params)

    fun verifyAuthNumber(params: HashMap<String, Any>): Observable<ApiResponse> = ApiFactory.authApi.verifyAuthNumber(params)
}

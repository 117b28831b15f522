package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in and account recovery, called without the bearer header.
 */
interface AuthApi {
    /** {user_id, pass} -> resp {jwt_token}. */
    @POST("auth/login")
    fun authenticate(@Body params: HashMap<String, Any>): Observable<ApiResponse>

    /** {phone_no} -> resp {user: {user_id}}. */
    @POST("auth/find-id")
    fun findId(@Body params: HashMap<String, Any>): Observable<ApiResponse>

    /** {user_id, phone_no} -> resp {phone_no} the temporary password was sent to. */
    @POST("auth/find-password")
    fun findPassword(@Body params: HashMap<String, Any>): Observable<ApiResponse>

    /** {phone_no, sent_verify_no} -> msg; checks the SMS code sent to that number. */
    @POST("auth/verify-number")
    fun verifyAuthNumber(@Body params: HashMap<String, Any>): Observable<ApiResponse>
}

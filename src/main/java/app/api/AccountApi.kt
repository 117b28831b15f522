package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The signed-in dealer's account: view, change, password check and withdrawal (bearer header). */
interface AccountApi {
    /** -> resp.user {uid, user_id, user_type, phone_no, is_marketing_on (0/1), is_push_on, ...}. */
    @GET("account")
    fun fetchAccount(): Observable<ApiResponse>

    /** The changed fields only: {password?, phone_no? (verified by SMS code first), is_marketing_on?}. */
    @PUT("account")
    fun updateAccount(@Body params: HashMap<String, Any?>): Observable<ApiResponse>

    /** {user_id, pass} -> resp.result: whether the password is the account's. */
    @POST("account/check-password")
    fun checkPassword(@Body params: HashMap<String, Any>): Observable<ApiResponse>

    /** Withdraws the account; its id and token stop working. */
    @DELETE("account")
    fun withdraw(): Observable<ApiResponse>
}

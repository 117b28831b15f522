package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The SMS code for a phone change (bearer header). */
interface PhoneApi {
    /** {user_phone_no} -> msg; a code goes by SMS to that number. */
    @POST("phone/auth-number")
    fun sendAuthNumber(@Body params: HashMap<String, Any>): Observable<ApiResponse>
}

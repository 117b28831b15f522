package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in dealer's user record (resp {partner_join, dealer_info}); every call carries the bearer header.
 */
interface UserApi {
    @GET("users/{uid}")
    fun getUser(@Path("uid") uid: Long): Observable<ApiResponse>

    @GET("users/me")
    fun fetchUserInfo(): Observable<ApiResponse>

    /** The changed dealer_info fields -> the updated record. */
    @PUT("users")
    fun updateUser(@Body params: HashMap<String, Any>): Observable<ApiResponse>

    /** The partner sign-up form (text parts) and the profile picture ("file"). */
    @Multipart
    @POST("partners")
    fun registerPartner(
        @PartMap parts: Map<String, @JvmSuppressWildcards okhttp3.RequestBody>,
        @Part file: okhttp3.MultipartBody.Part?
    ): Observable<ApiResponse>

    /** {push_token} */
    @POST("users/push-token")
    fun registerPushToken(@Body params: HashMap<String, Any>): Observable<ApiResponse>

    /** The same registration as form parts {dealer_uuid, push_token} (DispatchTask kind 13 sends it so). */
    @Multipart
    @POST("users/push-token")
    fun registerPushTokenParts(@PartMap params: Map<String, @JvmSuppressWildcards okhttp3.RequestBody>): Observable<ApiResponse>

    /** One page of the reviews written about a user. */
    @GET("reviews")
    fun fetchPage(
        @Query("page") page: Int,
        @Query("user_id") userId: String,
        @Query("type") typeName: String,
        @Query("size") size: Int
    ): Observable<ApiResponse>
}

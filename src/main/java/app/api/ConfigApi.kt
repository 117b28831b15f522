package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The app configuration for an app version (ConfigEntity in resp). Called without the bearer header.
 */
interface ConfigApi {
    @GET("config")
    fun load(@Query("app_ver") version: String): Observable<ApiResponse>

    /** The configuration served to the user "f". */
    @GET("config/alternate")
    fun loadAlternate(@Query("app_ver") version: String): Observable<ApiResponse>
}

package app.partnership.click

import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** The sign-up upload (the listener's ChatCallbacks): the form's parts and the profile picture, if any. */
class PartnerUpload(private val parts: Map<String, RequestBody>, private val file: MultipartBody.Part?) :
    Function<Boolean, Observable<ApiResponse>> {
    override fun apply(start: Boolean): Observable<ApiResponse> = ApiFactory.userApi.registerPartner(parts, file)
}

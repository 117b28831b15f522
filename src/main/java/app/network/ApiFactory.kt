/*
 * Builds the Retrofit service interfaces the app calls and keeps them in module-wide lateinit
 * fields. initApis creates one authorized Retrofit for the regular services and a separate
 * unauthorized one for the auth service, both from the config's API URL. Each Retrofit gets its
 * own OkHttpClient with the current timeouts and an AuthInterceptor. The fields must be
 * initialized before any of them or fetchUserInfo is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.network

import app.api.AccountApi
import app.api.AuthApi
import app.api.CommonApi
import app.api.ConfigApi
import app.api.DealApi
import app.api.EstimateApi
import app.api.FaqApi
import app.api.InfoApi
import app.api.NoticeApi
import app.api.OfferApi
import app.api.PhoneApi
import app.api.UserApi
import com.velveto.dealer.data.config.ConfigEntity
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /**
     * Timeouts are in seconds and read only when getRetrofit builds a client, so changes affect
     * only clients built afterwards.
     */
    var connectTimeout: Long = 10

    var readTimeout: Long = 10

    var writeTimeout: Long = 10

    lateinit var authApi: AuthApi
    lateinit var userApi: UserApi
    lateinit var dealApi: DealApi
    lateinit var commonApi: CommonApi
    lateinit var infoApi: InfoApi
    lateinit var configApi: ConfigApi
    lateinit var estimateApi: EstimateApi
    lateinit var accountApi: AccountApi
    lateinit var phoneApi: PhoneApi
    lateinit var faqApi: FaqApi
    lateinit var noticeApi: NoticeApi
    lateinit var offerApi: OfferApi

    /**
     * requireNotNull throws IllegalArgumentException on a null URL. The synchronous RxJava3
     * adapter runs the HTTP call on the subscribing thread, and Gson writes null fields explicitly
     * instead of omitting them.
     */
    fun getRetrofit(baseUrl: String?, authEnabled: Boolean): Retrofit {
        return Retrofit.Builder()
            .baseUrl(requireNotNull(baseUrl))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .addInterceptor(AuthInterceptor(authEnabled))
                    .build()
            ).build()
    }

    fun initApis(config: ConfigEntity) {
        // Every service created in this block shares this one authorized client.
        getRetrofit(config.apiUrl, true).let {
            userApi = it.create(UserApi::class.java)
            dealApi = it.create(DealApi::class.java)
            commonApi = it.create(CommonApi::class.java)
            infoApi = it.create(InfoApi::class.java)
            estimateApi = it.create(EstimateApi::class.java)
            accountApi = it.create(AccountApi::class.java)
            phoneApi = it.create(PhoneApi::class.java)
            faqApi = it.create(FaqApi::class.java)
            noticeApi = it.create(NoticeApi::class.java)
            offerApi = it.create(OfferApi::class.java)
        }
        initAuthApi(config)
    }

    fun initAuthApi(config: ConfigEntity) {
        // Built with auth disabled, so requests from this service carry no Authorization header.
        authApi = getRetrofit(config.apiUrl, false).create(AuthApi::class.java)
    }

    fun fetchUserInfo() = userApi.fetchUserInfo()
}

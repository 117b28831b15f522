/*
 * Runs the auth, phone and account Retrofit interfaces against a BackendServer launched from
 * seed.json. Every request passes through an OkHttp interceptor that adds a Bearer header when a
 * token is given. signedIn logs in as the seeded dealer and builds an authorised client from the
 * returned jwt_token, while auth stays without a token. The tests read server.state directly for
 * the SMS code, then check result codes and stored user fields after each account change.
 */
package app.api

import app.response.ApiResponse
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendServer

/** The account calls as the account and withdraw screens make them, against the backend stand-in. */
class AccountApiTest {
    /**
     * JUnit makes a new instance per test and stop runs after each one, so a changed password or a
     * withdrawal does not carry over.
     */
    private val server = BackendServer.launch(java.io.File("../stubs/server/seed.json"))
    private val auth = retrofit(null).create(AuthApi::class.java)

    @After
    fun stop() = server.stop()

    private fun login(id: String, pass: String) = auth.authenticate(hashMapOf("user_id" to id, "pass" to pass)).blockingFirst()

    private inline fun <reified T> signedIn(): T {
        // Logs in afresh on every call, so the two signedIn calls in the first test hold separate
        // tokens.
        val token = login("dealer01", "pass1234!").response!!.get("jwt_token").asString
        return retrofit(token).create(T::class.java)
    }

    private fun retrofit(token: String?): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply { if (token != null) header("Authorization", "Bearer $token") }.build())
        }.build()
        return Retrofit.Builder().baseUrl(server.baseUrl).client(client).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
    }

    private val ApiResponse.user get() = response!!.getAsJsonObject("user")

    @Test
    fun aPhoneChangeNeedsTheSmsCodeAndAPasswordChangeRetiresTheOldOne() {
        val account = signedIn<AccountApi>()
        assertEquals(200, signedIn<PhoneApi>().sendAuthNumber(hashMapOf("user_phone_no" to "010-5555-1234")).blockingFirst().resultCode.code)
        // A phone number change made before the SMS code is verified is refused with 400.
        assertEquals(400, account.updateAccount(hashMapOf("phone_no" to "01055551234")).blockingFirst().resultCode.code)
        // A wrong code is refused; the real one is read from the server's sms_codes map, keyed by
        // the digits-only number.
        assertEquals(400, auth.verifyAuthNumber(hashMapOf("phone_no" to "01055551234", "sent_verify_no" to "000000")).blockingFirst().resultCode.code)
        val code = server.state.data.getAsJsonObject("sms_codes").get("01055551234").asString
        assertEquals(200, auth.verifyAuthNumber(hashMapOf("phone_no" to "01055551234", "sent_verify_no" to code)).blockingFirst().resultCode.code)
        val saved = account.updateAccount(hashMapOf("phone_no" to "01055551234", "password" to "new-pass9", "is_marketing_on" to false)).blockingFirst()
        assertEquals("01055551234", saved.user.get("phone_no").asString)
        // Marketing off comes back as the number 0, not as a boolean.
        assertEquals(0, saved.user.get("is_marketing_on").asInt)
        assertEquals(400, login("dealer01", "pass1234!").resultCode.code)
        assertEquals(200, login("dealer01", "new-pass9").resultCode.code)
    }

    @Test
    fun aWithdrawnDealerCanNoLongerLogIn() {
        val account = signedIn<AccountApi>()
        val wrong = account.checkPassword(hashMapOf("user_id" to "dealer01", "pass" to "nope")).blockingFirst()
        assertFalse(wrong.response!!.get("result").asBoolean)
        assertEquals(200, account.withdraw().blockingFirst().resultCode.code)
        assertEquals(401, account.fetchAccount().blockingFirst().resultCode.code)
        // After the withdrawal the old token's calls get 401, and a login with the still-correct
        // password gets 402, not the 400 of a wrong password.
        assertEquals(402, login("dealer01", "pass1234!").resultCode.code)
    }
}

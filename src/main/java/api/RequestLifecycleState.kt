/*
 * Wraps sign-in as a stream function that a {user_id, pass} map can be flatMapped into.
 */
package api

import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The sign-in request: {user_id, pass} to AuthApi.authenticate. */
object RequestLifecycleState {
    /**
     * The map is copied into a HashMap<String, Any> because authenticate takes that type.
     */
    @JvmField
    val BEFORE_ATTACH = Function<HashMap<String, String>, Observable<ApiResponse>> { params ->
        ApiFactory.authApi.authenticate(HashMap<String, Any>(params))
    }
}

package app.api

import app.network.ApiFactory
import app.response.ApiResponse
import app.response.ResponseMapper
import app.util.toJsonObjects
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/* The withdraw screen's calls as steps of a request chain. */

object ApiRequests {
    /** The signed-in account (GET account). */
    @JvmField val STARTUP = Function<Any, Observable<ApiResponse>> { ApiFactory.accountApi.fetchAccount() }

    /** The password check before a withdrawal ({user_id, pass}). */
    @JvmField val WITHDRAW = Function<HashMap<String, String>, Observable<ApiResponse>> { params ->
        ApiFactory.accountApi.checkPassword(HashMap<String, Any>(params))
    }
}

/** The answer's envelope checked: the answer body, or the server's error. */
object ResponseCheck : Function<ApiResponse, Observable<JsonObject>> {
    override fun apply(response: ApiResponse): Observable<JsonObject> = Observable.just(response).toJsonObjects()
}

object ResponseChecks {
    @JvmField val STARTUP: Function<ApiResponse, Observable<JsonObject>> = ResponseCheck
}

object ResultMappers {
    /** The password check's answer: resp.result as a Boolean (ResponseMapper.MAP_BOOLEAN_RESULT). */
    @JvmField val TO_SUCCESS = Function<ApiResponse, Observable<Boolean>> { response ->
        @Suppress("UNCHECKED_CAST")
        ResponseCheck.apply(response).flatMap { ResponseMapper.MAP_BOOLEAN_RESULT.apply(it) as Observable<Boolean> }
    }
}

/** The withdrawal itself (DELETE account). */
object AccountWithdrawCall : Function<Any, Observable<ApiResponse>> {
    override fun apply(any: Any): Observable<ApiResponse> = ApiFactory.accountApi.withdraw()
}

package link

import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** Configuration-to-link mappers. */
object LinkMapper {
    /** The dealer sign-up page (join_url). */
    @JvmField
    val MAP_BOOLEAN_RESULT = Function<ConfigEntity, Observable<String>> { config -> Observable.just(config.getJoinUrl().orEmpty()) }
}

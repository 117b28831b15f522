package app.chat3

import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** Config mappers kept apart from the kind classes. */
object ConfigKeys {
    /** The terms-of-use page's URL from the stored config. */
    @JvmField
    val TERMS_OF_USE = Function<Any, Any> { config -> Observable.just((config as ConfigEntity).getTermsOfUseUrl() ?: "") }
}

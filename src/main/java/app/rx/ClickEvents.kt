/*
 * Gives implementers a click stream for a view that lets the first click through and drops any
 * others within the next dur milliseconds, 500 by default. The companion's four static forms each
 * delegate to the owner's observeClicks with that default window.
 */
package app.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

interface ClickEvents  {

    fun observeClicks(v: View,dur: Long = 500L) : Observable<Any> {
        return   RxView.clicks(v).throttleFirst(dur, TimeUnit.MILLISECONDS)
    }

    /** The static call forms the screens use; all give the owner's throttled click stream. */
    companion object {
        @JvmStatic
        fun observeClicks(owner: ClickEvents, v: View): Observable<Any> = owner.observeClicks(v)

        @JvmStatic
        fun clicks(owner: ClickEvents, v: View): Observable<Any> = owner.observeClicks(v)

        @JvmStatic @JvmName("clicksOf")
        fun ClickEvents.clicks(v: View): Observable<Any> = observeClicks(v)

        @JvmStatic
        fun ClickEvents.throttleClicks(v: View): Observable<Any> = observeClicks(v)
    }

}

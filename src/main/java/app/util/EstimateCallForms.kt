package app.util

import app.input.ValidationResult
import app.rx.Disposables
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** The call forms the estimate screen's dialogs import from app.util. */

fun io.reactivex.rxjava3.disposables.Disposable.bindJob(owner: Disposables) = bind(owner)

fun io.reactivex.disposables.Disposable.bindJob(owner: Disposables) = bind(owner)

fun TextInputExtLayout.showValidation(result: ValidationResult) = ResourceUtils.showError(this, result)

fun org.threeten.bp.ZonedDateTime.truncatedToDays(): org.threeten.bp.ZonedDateTime =
    truncatedTo(org.threeten.bp.temporal.ChronoUnit.DAYS)

fun org.threeten.bp.ZonedDateTime.toEpochMillis(): Long = toInstant().toEpochMilli()

fun org.threeten.bp.ZonedDateTime.formatDate(pattern: String): String =
    format(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern))

fun org.threeten.bp.ZonedDateTime.toCalendar(): java.util.Calendar =
    java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(zone.id)).also { it.timeInMillis = toEpochMillis() }

/** The calendar set back to the start of its day. */
fun java.util.Calendar.trimToMidnight() {
    set(java.util.Calendar.HOUR_OF_DAY, 0)
    set(java.util.Calendar.MINUTE, 0)
    set(java.util.Calendar.SECOND, 0)
    set(java.util.Calendar.MILLISECOND, 0)
}

/** Closes the fragment: removed from its manager. */
fun androidx.fragment.app.Fragment.finishFragment() = removeFragment()

/** The RxJava 2 form (the item caches' subjects). */
fun <T : Any> io.reactivex.Observable<T>.observeOnMainThread(): io.reactivex.Observable<T> =
    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

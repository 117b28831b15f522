/*
 * Forwards the estimate dialogs' calls to the app.util helpers and the threetenbp date API under
 * the names those dialogs import from ext. Apart from the FragmentManager overload of
 * removeFragment at the end, each function is a single delegation.
 */
package ext

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.input.ValidationResult
import app.rx.Disposables
import app.util.ResourceUtils
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.ZonedDateTime
import app.util.buildButtonStyle as appButtonStyle
import org.threeten.bp.format.DateTimeFormatter

/** The call forms the estimate screen's dialogs import from ext. */

fun View.buildButtonStyle(context: Context) = appButtonStyle(context)

fun TextInputExtLayout.setError(result: ValidationResult) = ResourceUtils.showError(this, result)

fun getResString(context: Context, id: Int): String = ResourceUtils.getString(context, id)

/**
 * Both the io.reactivex and the rxjava3 Disposable types get bind, and each passes to
 * JobBinder.bind with the same owner.
 */
fun io.reactivex.disposables.Disposable.bind(owner: Disposables) = app.util.JobBinder.bind(this, owner)

fun io.reactivex.rxjava3.disposables.Disposable.bind(owner: Disposables) = app.util.JobBinder.bind(this, owner)

fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = app.util.CoreUtilsKt.observeOnMainThread(this)

/**
 * ofPattern builds a new formatter on each call, and a malformed pattern throws
 * IllegalArgumentException.
 */
fun ZonedDateTime.formatDate(pattern: String): String = format(DateTimeFormatter.ofPattern(pattern))

/**
 * Gives milliseconds since the epoch, the same instant whatever zone the date carries.
 */
fun ZonedDateTime.toEpochMillis(): Long = toInstant().toEpochMilli()

fun Fragment.withContext(action: (Context) -> Unit) = app.util.ExtensionsKt.withContext(this, action)

fun Fragment.removeFragment() = app.util.ExtensionsKt.removeFragment(this)

/** The fragment (when there is one) removed from this manager. */
fun androidx.fragment.app.FragmentManager.removeFragment(fragment: Fragment?) {
    // A null fragment does nothing. commitAllowingStateLoss lets the removal run even after state
    // is saved, but then it may be lost on restore.
    if (fragment != null) beginTransaction().remove(fragment).commitAllowingStateLoss()
}

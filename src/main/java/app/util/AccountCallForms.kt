package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.input.ValidationResult
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import io.reactivex.rxjava3.core.Observable
import top.defaults.drawabletoolbox.DrawableBuilder

/* The account screens' call forms (app.util). */

/** The input fields' style: a rounded light box; shape is the drawable built from it. */
class AccountStyle : DrawableBuilder() {
    val shape: Drawable get() = build()

    companion object {
        fun of(context: Context): AccountStyle = AccountStyle().apply {
            rectangle()
            cornerRadius((8 * context.resources.displayMetrics.density).toInt())
            solidColor(0xFFF4F5F8.toInt())
        }
    }
}

fun Fragment.buildButtonStyle(context: Context): AccountStyle = AccountStyle.of(context)

fun EditText?.getTextString(): String = this?.text?.toString().orEmpty()

/** Digits only (the form the backend stores); null stays null. */
fun String?.formatPhoneNumber(): String? = this?.filter { it.isDigit() }

/** Shows the field's error: the specific message when there is one, the title otherwise. */
fun TextInputExtLayout.setInputState(result: ValidationResult, title: CharSequence, message: CharSequence?) {
    error = message ?: title
}

/** Shows the result on the field (the field's hint as the message). */
fun TextInputExtLayout.setInputError(result: ValidationResult) = ResourceUtils.showError(this, result)

fun CharSequence?.isNotNullOrBlank(): Boolean = this != null && isNotBlank()


/** The value stream under the name the account models make (app.subject.Subject is the one). */
typealias Subject<T> = app.subject.Subject<T>

fun <T : Any> Observable<T>.onIo(): Observable<T> = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

fun <T : Any> Observable<T>.onMain(): Observable<T> = observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

fun io.reactivex.rxjava3.core.Completable.onMain(): io.reactivex.rxjava3.core.Completable =
    observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

/** A request's stream set to run on the io thread. */
fun <T : Any> Observable<T>.prepareRequest(): Observable<T> = onIo()

/** Runs the action with the attached context; nothing when detached. */
fun Fragment.runWithContext(action: (Context) -> Unit) = ExtensionsKt.withContext(this, action)

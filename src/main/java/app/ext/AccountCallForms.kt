package app.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.input.ValidationResult
import app.response.ApiResponse
import app.rx.Disposables
import app.util.CoreUtilsKt
import app.util.ResourceUtils
import app.util.bind
import app.util.toJsonObjects
import base.BaseFragment
import com.google.gson.JsonObject
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import util.setInputError

/* The account screens' call forms (app.ext): subscriptions, threads, texts, field errors and the screen close. */

fun Disposable.addDisposable(owner: Disposables): Disposable = bind(owner)

fun <T : Any> Observable<T>.ioToMain(): Observable<T> = CoreUtilsKt.ioToMain(this)

fun Completable.ioToMainCompletable(): Completable = CoreUtilsKt.ioToMainCompletable(this)

/** The answer's envelope checked: the answer body as JSON, or the server's error. */
fun Observable<ApiResponse>.checkApiResponse(): Observable<JsonObject> = toJsonObjects()

/** Closes the screen, as its back button does. */
fun BaseFragment.finish() = cancel()

/** Runs the action with the attached context; nothing when detached. */
fun Fragment.runWithContext(action: (Context) -> Unit) = app.util.ExtensionsKt.withContext(this, action)

fun Context.getTextCompat(id: Int): CharSequence = getText(id)

fun Context.getDrawableCompat(id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** The input fields' rounded background (the app's button style). */
fun View.buildButtonStyle(context: Context) = app.util.AccountStyle.of(context)

/** Shows the result on the field (the field's hint as the message). */
fun TextInputExtLayout.showError(result: ValidationResult) = ResourceUtils.showError(this, result)

/** Shows the field's error: the specific message when there is one, the title otherwise. */
fun TextInputExtLayout.showErrorMessage(result: ValidationResult, title: CharSequence, message: CharSequence?) =
    setInputError(result, title, message)

/** The screen request as a stream delivered on the main thread. */
fun app.picker.SelectionRequest.request(): Observable<base.CloseResult> = toObservable().observeOn(AndroidSchedulers.mainThread())

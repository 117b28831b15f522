package util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.response.ApiResponse
import app.rx.Disposables
import app.ui.deferred.ViewUtils
import app.ui.deferred.addThousandsSeparators as addSeparators
import app.util.ResourceUtils
import app.util.toJsonObjects
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/** The call forms the estimate screen (app.estimate2) imports from util, over the app.util ones. */

fun Disposable.bind(owner: Disposables): Disposable = app.util.JobBinder.bind(this, owner)

/** The RxJava 2 form (rxbinding2 clicks), joined to the owner as app.util does. */
fun io.reactivex.disposables.Disposable.bind(owner: Disposables): io.reactivex.disposables.Disposable =
    app.util.JobBinder.bind(this, owner)

fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

fun getStringResource(context: Context, id: Int): String = ResourceUtils.getString(context, id)

fun dpToPx(context: Context, dp: Int): Int = ViewUtils.dpToPx(context, dp)

/** A response read as its result object; a failed response ends the stream with its error. */
fun Observable<ApiResponse>.handleApiResult(): Observable<JsonObject> = toJsonObjects()

fun <T : Any> Observable<T>.ioToMain(): Observable<T> = app.util.CoreUtilsKt.ioToMain(this)

fun Completable.ioToMainCompletable(): Completable = app.util.CoreUtilsKt.ioToMainCompletable(this)

fun <T : Any> Observable<T>.toMainScheduler(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun Fragment.removeFragment() = app.util.removeFragment(this)

fun session.DealerSession.toCompletable(): Completable = toCompletable()

fun CharSequence?.orDefaultChars(defaultValue: CharSequence = ""): String = (this ?: defaultValue).toString()

fun CharSequence?.isNotNullOrBlank(): Boolean = this != null && isNotBlank()

fun String?.addThousandsSeparators(): String = addSeparators()

fun View?.setVisibilityIfChanged(flag: Int) = ViewUtils.setVisibilityIfChanged(this, flag)

package util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.response.ApiResponse
import app.store.Loader
import app.store.StoreEntity
import app.util.toJsonObjects
import app.util.versionName
import app.util.buildButtonStyle as appButtonStyle
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/* The call forms the login screens import from util; each is the app.util helper or the plain library call. */

fun Context.loadText(@StringRes id: Int): CharSequence = getText(id)

fun Context.loadColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun View.buildButtonStyle(context: Context) = appButtonStyle(context)

/** Each answer's response object, or the error its result code names. */
fun Observable<ApiResponse>.handleResponse(): Observable<JsonObject> = toJsonObjects()

/** The loader's first entity, read for its effect only. */
fun <T : StoreEntity> loadAsCompletable(loader: Loader<T>): Completable = Loader.loadFirst(loader).ignoreElements()

val Activity.systemVersion: String? get() = versionName()

fun Completable.applySchedulers(): Completable = ioToMainCompletable()

fun <T : Any> Observable<T>.applySchedulers(): Observable<T> = ioToMain()

fun <T : Any> Observable<T>.applyTrampolineSchedulers(): Observable<T> = app.util.CoreUtilsKt.trampolineToMain(this)


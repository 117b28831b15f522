package app.util

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBindings
import app.response.ApiResponse
import base.BaseFragment
import io.reactivex.rxjava3.core.Observable
import util.handleApiResult

/* The call forms EstimateBinder, EstimateLoader and GalleryCloseAction use. */

fun Context.dpToPx(dp: Int): Int = app.ui.deferred.ViewUtils.dpToPx(this, dp)

fun <T : View> View.findChild(id: Int): T? = ViewBindings.findChildViewById(this, id)

/** A call's answers as their JSON bodies; an error answer ends the stream with its error. */
fun Observable<ApiResponse>.asObservable() = handleApiResult()

/** The screen closed as its back button closes it. */
fun BaseFragment.close() = cancel()

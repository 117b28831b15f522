package util

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.ui.deferred.ViewUtils
import app.util.ResourceUtils

/* Kotlin call forms for reading resources from a Context (see app.util.ResourceUtils). */

fun Context.string(resId: Int): String = ResourceUtils.getString(this, resId)

/** A colour resource as a ColorStateList. */
fun Context.colorList(@ColorRes id: Int): ColorStateList = ContextCompat.getColorStateList(this, id)!!

/** dp to pixels on this context's display. */
fun Context.dpToPx(dp: Int): Int = ViewUtils.dpToPx(this, dp)

package util

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.ui.deferred.ViewUtils
import app.util.ResourceUtils

/* Kotlin call forms for reading resources from a Context (see app.util.ResourceUtils). */

fun Context.string(resId: Int): String = ResourceUtils.getString(this, resId)

fun Context.colorList(resId: Int): ColorStateList? = ContextCompat.getColorStateList(this, resId)

fun Context.dpToPx(dp: Int): Int = ViewUtils.dpToPx(this, dp)

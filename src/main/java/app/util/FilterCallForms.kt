package app.util

import android.content.Context

/* The Kotlin call forms the deal filter (app.damage) reads resources by, over ResourceUtils. */

fun Context.text(resId: Int): CharSequence = ResourceUtils.getText(this, resId)

fun Context.resolveText(resId: Int): CharSequence = text(resId)

fun Context.resolveColor(resId: Int): Int = ResourceUtils.getColor(this, resId)

fun Context.resolveDimen(resId: Int): Int = ResourceUtils.getDimensionPixelSize(this, resId)

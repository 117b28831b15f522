package app.util

/** The Kotlin call form (value first) of CoreUtilsKt.clampFloat. */
fun clampFloat(value: Float, min: Float, max: Float): Float = CoreUtilsKt.clampFloat(min, value, max)

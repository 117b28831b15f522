package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.restart.RestartHelper

/**
 * Resource look-ups. Resource id 0 stands for "none" (the button-style defaults pass it for the
 * stroke): it gives colour 0 (transparent) and size 0.
 */
object ResourceUtils {
    @JvmStatic fun getColor(context: Context, resId: Int): Int =
        if (resId == 0) 0 else ContextCompat.getColor(context, resId)

    @JvmStatic fun getString(context: Context, resId: Int): String = context.getString(resId)

    @JvmStatic fun getText(context: Context, resId: Int): CharSequence = context.getText(resId)

    /** Reads the text through the application context (RestartHelper.application). */
    @JvmStatic fun getText(resId: Int): CharSequence = RestartHelper.application.getText(resId)

    @JvmStatic fun getDimen(context: Context, resId: Int): Float =
        if (resId == 0) 0f else context.resources.getDimension(resId)

    @JvmStatic fun getDimensionPixelSize(context: Context, resId: Int): Int =
        if (resId == 0) 0 else context.resources.getDimensionPixelSize(resId)

    @JvmStatic fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** The chat SDK's error for a code (810200: a load in that direction is already running). */
    @JvmStatic fun createError(code: Int): com.sendbird.android.SendBirdException =
        com.sendbird.android.SendBirdException(if (code == 810200) "Already loading" else "Chat error $code", code)
}

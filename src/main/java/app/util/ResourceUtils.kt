package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.input.ValidationResult
import app.restart.RestartHelper
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import util.setInputError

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

    /** The sync layer's error for a code (810100 = no signed-in chat user, 810001 = local store failure). */
    @JvmStatic fun toException(code: Int): com.sendbird.android.SendBirdException = ErrorFactory.create(code)

    @JvmStatic fun createError(code: Int, cause: Throwable): com.sendbird.android.SendBirdException =
        ErrorFactory.wrap(code, cause)

    @JvmStatic fun wrapException(code: Int, cause: Throwable): com.sendbird.android.SendBirdException =
        ErrorFactory.wrap(code, cause)
    /** Shows the field's error: the specific message for the result when there is one, the generic one otherwise. */
    @JvmStatic fun setValidationError(layout: TextInputExtLayout, result: ValidationResult, message: CharSequence, specific: CharSequence?) =
        layout.setInputError(result, message, specific)

    /** Shows the result on the field without a message of its own (the field's generic one stays). */
    @JvmStatic fun showError(layout: TextInputExtLayout, result: ValidationResult) {
        if (layout.error == null) layout.error = layout.editText?.hint
    }
}

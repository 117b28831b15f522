package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import top.defaults.drawabletoolbox.DrawableBuilder

/**
 * A background given by colour resources: fill and line, each with its disabled colour, a ripple in rippleColorRes
 * and the corner radius of cornerRadiusRes (square without one).
 */
fun View.buildButtonStyle(
    context: Context,
    strokeColorRes: Int,
    strokeColorDisableRes: Int,
    backgroundColorRes: Int,
    backgroundColorDisableRes: Int,
    rippleColorRes: Int,
    cornerRadiusRes: Int = 0
): DrawableBuilder {
    fun states(enabledRes: Int, disabledRes: Int) = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(ContextCompat.getColor(context, disabledRes), ContextCompat.getColor(context, enabledRes))
    )
    return BuilderFactory.create()
        .solidColorStateList(states(backgroundColorRes, backgroundColorDisableRes))
        .strokeWidth(context.resources.getDimensionPixelSize(com.velveto.dealer.R.dimen.common_line))
        .strokeColorStateList(states(strokeColorRes, strokeColorDisableRes))
        .ripple(true)
        .rippleColor(ContextCompat.getColor(context, rippleColorRes))
        .cornerRadius(if (cornerRadiusRes == 0) 0 else context.resources.getDimensionPixelSize(cornerRadiusRes))
}

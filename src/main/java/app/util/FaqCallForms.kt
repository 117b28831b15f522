package app.util

import android.content.Context
import android.view.View
import app.input.ValidationResult
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import top.defaults.drawabletoolbox.DrawableBuilder

/* The FAQ screen's call forms (app.util). */

/** The view helpers under the package the FAQ screen imports them from. */
typealias ViewUtils = app.ui.deferred.ViewUtils

/** The screen's back button: closes it as a back press does. */
fun BaseFragment.handleBackPress() = cancel()

/** Shows the result on the field. */
fun TextInputExtLayout.showInputError(result: ValidationResult) = setInputError(result)

/** A type chip's background: the given fill and border; once selected, the theme colour's fill and [selectedStrokeColor]'s border. */
fun View.buildButtonStyleDefaults(context: Context, bgColorRes: Int, bgBorderColorRes: Int, selectedStrokeColor: Int, selectedColorRes: Int = R.color.theme_color_main): DrawableBuilder =
    CoreUtilsKt.createButtonStyle(
        context, R.dimen.common_line, bgBorderColorRes, bgBorderColorRes, bgBorderColorRes, selectedStrokeColor,
        bgColorRes, bgColorRes, bgColorRes, selectedColorRes, R.dimen.button_radius_default
    )

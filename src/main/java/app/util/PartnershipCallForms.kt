package app.util

import android.content.Context
import android.view.View
import app.rx.Disposables
import com.velveto.dealer.R
import io.reactivex.rxjava3.disposables.Disposable
import top.defaults.drawabletoolbox.DrawableBuilder

/* Call forms of the partner sign-up screen and its hope-area chip. */

fun Disposable.bindLifecycle(owner: Disposables): Disposable = bind(owner)

fun io.reactivex.disposables.Disposable.bindLifecycle(owner: Disposables) = bind(owner)

/** A button-like row's background (the must-read page rows): the input field's style. */
fun Context.buildButtonStyle(context: Context): DrawableBuilder = View(context).buildButtonStyle(context)

/**
 * A check button's background: the given fill and border, the theme colour once selected (the icon colour goes
 * to the caller's text tint).
 */
fun View.buildButtonStyleDefaults(context: Context, bgColorRes: Int, bgBorderColorRes: Int, iconColorResNormal: Int): DrawableBuilder =
    buildButtonStyleDefaults(context, bgColorRes, bgBorderColorRes, R.color.theme_color_main, R.color.theme_color_main)

/** A chip's background: a solid fill with the default radius. */
fun View.backgroundBuilder(context: Context, colorRes: Int): DrawableBuilder =
    BuilderFactory.create().solidColor(ResourceUtils.getColor(context, colorRes))
        .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.button_radius_default))

fun Context.getLabel(id: Int): String = getString(id)

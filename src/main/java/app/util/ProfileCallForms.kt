package app.util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Completable

/* The dealer profile screen's call forms. */

fun findChild(view: View, id: Int): View? = androidx.viewbinding.ViewBindings.findChildViewById(view, id)

fun Context.resText(id: Int): CharSequence = getText(id)

fun Context.colorOf(id: Int): Int = getColorRes(id)

fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** The read-only fields' rounded box. */
fun Fragment.buttonStyle(context: Context): AccountStyle = buildButtonStyle(context)

/** A chip's rounded box in the given colour. */
fun Fragment.backgroundStyle(context: Context, colorRes: Int): AccountStyle =
    AccountStyle.of(context).apply { solidColor(context.colorOf(colorRes)) }

fun Completable.toMainThread(): Completable = onMain()

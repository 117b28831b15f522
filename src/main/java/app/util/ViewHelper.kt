package app.util

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookups and sizes the profile screen uses. */
object ViewHelper {
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    fun dp(context: Context, dp: Int): Int = app.ui.deferred.ViewUtils.dpToPx(context, dp)
}

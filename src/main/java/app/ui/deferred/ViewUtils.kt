/*
 * Kotlin extensions and a Java-callable ViewUtils object for common view chores: deferred
 * visibility changes and detaching, compound drawables, WebView setup, EditText text reading and
 * dp conversion. Visibility changes and removal go through postToView, so they run later from the
 * view's message queue, not at the call.
 */
package app.ui.deferred

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

/**
 * The action receives the view itself, typed as T, once the posted runnable executes.
 */
fun <T : View> T.postToView(action: (T) -> Unit) {
    post { action(this) }
}

fun View?.removeFromParent() {
    // Deferred, so the view stays attached until the posted action runs.
    this?.postToView(DetachViewAction)
}

fun TextView.setCompoundDrawables(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0,
    drawablePadding: Int = 0
) {
    // The arguments are drawable resource ids, and 0 leaves that side empty.
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    compoundDrawablePadding = drawablePadding
}

@SuppressLint("SetJavaScriptEnabled")
fun WebView.configureWebView() {
    apply {
        // The value 100 sets the initial scale to 100 percent.
        setInitialScale(100)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        with(settings) {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(false)
        }
    }
}


/**
 * The comparison happens when the posted action runs, so it sees the visibility at that time, not
 * at the call.
 */
fun View?.setVisibilityIfChanged(flag: Int) {
    this?.postToView {
        if (it.visibility != flag)
            it.visibility = flag
    }
}


fun EditText?.getText() = this?.text?.toString() ?: ""
/**
 * Trims the String form of the text; a null EditText gives "".
 */
fun EditText?.getTrimmedText() = this?.getText()?.trim()?.toString() ?: ""

/** The name BaseActivity calls setVisibilityIfChanged by. */
fun View?.changeVisibility(flag: Int) = setVisibilityIfChanged(flag)

/** The EditText's text as a String (getText under the property name the input helpers read). */
val EditText?.textString: String get() = getText()

/**
 * The object form the screens call (ViewUtils.setVisibilityIfChanged(view, flag) ...): each member
 * runs the top-level function of the same name above.
 */
object ViewUtils {
    @JvmStatic fun configureWebView(webView: WebView) = webView.configureWebView()
    @JvmStatic fun setVisibilityIfChanged(view: View?, flag: Int) = view.setVisibilityIfChanged(flag)
    // Performs the same work as setVisibilityIfChanged.
    @JvmStatic fun setVisibility(view: View?, flag: Int) = view.setVisibilityIfChanged(flag)
    @JvmStatic fun removeFromParent(view: View?) = view.removeFromParent()
    @JvmStatic fun getTextString(editText: EditText?): String = editText.getText()
    @JvmStatic fun <T : View> findChildViewById(view: View, id: Int): T? =
        androidx.viewbinding.ViewBindings.findChildViewById(view, id)
    // Example: 16 dp at density 2.75 is 44.0, which rounds to 44 px.
    @JvmStatic fun dpToPx(context: android.content.Context, dp: Int): Int =
        Math.round(dp * context.resources.displayMetrics.density)
}

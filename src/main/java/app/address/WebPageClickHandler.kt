package app.address

import android.view.View
import app.util.backPressed

class WebPageClickHandler(private val fragment : WebPageFragment, private val view : View)
    : (Any) -> Unit {
    /**
     * Back runs the fragment's back handling, reload reloads the page, and other views do nothing.
     */
    override fun invoke(p1: Any) {
            when(view) {
                fragment.binding.btnBack ->
                    fragment.backPressed()
                fragment.binding.btnReload ->
                    fragment.webView.reload()
            }
        }
    }

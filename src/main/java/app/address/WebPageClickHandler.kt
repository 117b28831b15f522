/*
 * Click callback for the web page fragment: the back button runs backPressed, the reload button
 * reloads the web view, and other views do nothing.
 */
package app.address

import android.view.View
import app.util.backPressed

class WebPageClickHandler(private val fragment : WebPageFragment, private val view : View)
    : (Any) -> Unit {
    override fun invoke(p1: Any) {
            when(view) {
                fragment.page.btnBack ->
                    fragment.backPressed()
                fragment.page.btnReload ->
                    fragment.getWebView().reload()
            }
        }
    }

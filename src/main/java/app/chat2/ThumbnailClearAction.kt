/*
 * Wraps a ThumbSquareView so that invoking this action calls clear on it.
 */
package app.chat2

import com.velveto.dealer.widget.thumbnail.ThumbSquareView

class ThumbnailClearAction(val view: ThumbSquareView) : () -> Unit {
    override fun invoke() {
        view.clear()
    }
}

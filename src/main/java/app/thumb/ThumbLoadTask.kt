package app.thumb

import android.graphics.drawable.Drawable
import com.velveto.dealer.widget.thumbnail.ThumbSquareView

/** Posted to a thumbnail: loads the source into it (circle or centre crop, an optional placeholder, cross-fade). */
class ThumbLoadTask(
    private val view: ThumbSquareView,
    private val source: Any?,
    private val isCircle: Boolean,
    private val centerCrop: Boolean,
    private val placeholder: Drawable?,
    private val crossFade: Boolean
) : Runnable {
    override fun run() {
        if (placeholder != null) view.setImageDrawable(placeholder)
        view.load(source, isCircle = isCircle, centerCrop = centerCrop, crossFade = crossFade)
    }
}

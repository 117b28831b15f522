/*
 * Creates a new ScaleImageFragment for a list of images, starting at the given position, with back
 * press enabled.
 */
package app.chat

import app.gallery.DataScaleImage
import app.gallery3.ScaleImageFragment

class MessageImageFragmentFactory(
    private val messages: List<DataScaleImage>,
    private val position: Int
) : () -> Any {
    override fun invoke(): Any {
        return ScaleImageFragment.newInstance(
            messages, position
        ).apply {
            backPressHandler.enabled = true
        }
    }
}

/*
 * Each call builds a ScaleImageFragment for the given images and start position, with its
 * back-press handler enabled.
 */
package app.estimate2

import app.gallery.DataScaleImage
import app.gallery3.ScaleImageFragment

class ListSheetFactory(private val items: List<DataScaleImage>, private val position: Int) :
	() -> Any {

	override fun invoke(): Any {
		return ScaleImageFragment.newInstance(items, position).apply {
			backPressHandler.isEnabled = true
		}
	}
}

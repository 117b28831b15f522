/*
 * Filter predicate passing a DataGallery only when isSelected is true.
 */
package app.gallery3

import app.gallery.DataGallery

object ItemKeyMapper : (DataGallery) -> Boolean {
    override fun invoke(p1: DataGallery): Boolean {
        return p1.isSelected
    }
}

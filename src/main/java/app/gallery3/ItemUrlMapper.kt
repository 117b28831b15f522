/*
 * Maps each DataGallery to its ImageItem for the result list.
 */
package app.gallery3

import app.gallery.DataGallery
import app.media.ImageItem

object ItemUrlMapper : (DataGallery) -> ImageItem {
    override fun invoke(p1: DataGallery): ImageItem {
        return p1.image
    }
}

/*
 * Item id for a list position: the DataGallery image's mediaId, or -1 for other items.
 */
package app.gallery3

import app.gallery.DataGallery
import app.list.BaseListAdapter

object ItemIdProvider : (BaseListAdapter, Int) -> Long {
    override fun invoke(p1: BaseListAdapter, p2: Int): Long {
        return (p1.getItemAt(p2) as? DataGallery)?.image?.mediaId ?: -1L
    }

}

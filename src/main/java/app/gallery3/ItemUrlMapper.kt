package app.gallery3

import app.gallery.DataGallery
import app.media.MediaLoader

object ItemUrlMapper : (DataGallery) -> MediaLoader.Image {
    override fun invoke(p1: DataGallery): MediaLoader.Image {
        // The image returned here is what the confirm action puts in its result list.
        return p1.image
    }
}

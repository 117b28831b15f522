package app.media

/** The picked image (DataGallery, the gallery's result list) is the MediaStore row MediaImageQuery reads. */
typealias ImageItem = MediaImageQuery.Image

package app.gallery3

import app.binding.FragmentScaleImageBinding

/** The viewer's back button under the name GalleryCloseAction uses. */
val FragmentScaleImageBinding?.closeButton get() = this?.btnBack

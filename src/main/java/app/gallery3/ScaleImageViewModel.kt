/*
 * Holds the image pager's state: the image list, an image-list stream and the label stream.
 */
package app.gallery3

import app.gallery.DataScaleImage
import app.subject.Subject
import viewmodel.BaseViewModel

class ScaleImageViewModel : BaseViewModel() {

    @JvmField
    val images: Subject<List<DataScaleImage>> = Subject()
    val indicatorText: Subject<String> = Subject()
    @JvmField
    val imageList: ArrayList<DataScaleImage> = ArrayList()
}

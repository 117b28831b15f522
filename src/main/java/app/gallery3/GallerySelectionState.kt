package app.gallery3

import app.gallery.DataGallery
import viewmodel.BaseViewModel

class GallerySelectionState : BaseViewModel() {
    val titleSignal = nc.a_2<String>()
    val selectionSignal = nc.a_2<List<DataGallery>>()
    val maxCount = 3
    var selectedLimit = 0
    var pendingTitles: ArrayList<String> = arrayListOf()
    val items = arrayListOf<DataGallery>()

    /**
     * Updates the selection counter and publishes the change.
     */
    fun updateCounter(items: List<DataGallery>) {
        // Counts selected items only.
        val selectedCount = items.filter { it.isSelected }.size
        // With 2 selected and a limit of 3, the title is "2 / 3".
        titleSignal.i("$selectedCount / $selectedLimit")
        selectionSignal.i(items)
    }
}

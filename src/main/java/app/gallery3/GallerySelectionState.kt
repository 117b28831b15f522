package app.gallery3

import app.gallery.DataGallery
import io.reactivex.rxjava3.subjects.BehaviorSubject
import viewmodel.BaseViewModel

class GallerySelectionState : BaseViewModel() {
    val titleSignal = BehaviorSubject.create<String>()
    val selectionSignal = BehaviorSubject.create<List<DataGallery>>()
    val maxCount = 3
    var selectedLimit = 0
    var pendingTitles: ArrayList<String> = arrayListOf()
    val items = arrayListOf<DataGallery>()

    /** The screen's names for the listed items and the MIME types it keeps. */
    val galleries get() = items
    val mimeFilters get() = pendingTitles

    /**
     * Updates the selection counter and publishes the change.
     */
    fun updateCounter(items: List<DataGallery>) {
        // Counts selected items only.
        val selectedCount = items.filter { it.isSelected }.size
        // With 2 selected and a limit of 3, the title is "2 / 3".
        titleSignal.onNext("$selectedCount / $selectedLimit")
        selectionSignal.onNext(items)
    }
}

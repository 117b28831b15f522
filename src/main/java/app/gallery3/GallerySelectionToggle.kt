/*
 * Click handler for the gallery list that toggles one DataGallery between Activated and Selected,
 * keeps selection numbers contiguous from 1 in picking order, and disables every unselected item
 * once the selected count reaches viewModel.selectedLimit. It changes the shared viewModel.items
 * in place and then republishes them through updateCounter.
 */
package app.gallery3

import android.view.View
import app.gallery.DataGallery
import com.velveto.dealer.ui.photo.GalleryActivity
import app.list.BaseListAdapter

class GallerySelectionToggle(val gallery: GalleryActivity) :
    (BaseListAdapter, View, Int) -> Unit {
    override fun invoke(p1: BaseListAdapter, p2: View, p3: Int) {
        with(gallery) {
            // Positions holding anything other than a DataGallery are ignored.
            val entry = p1.getItemAt(p3) as? DataGallery ?: return
            with(entry) {
                // Currently selected items in selection order
                val selected = viewModel.items
                    .asSequence()
                    .filter(ItemKeyMapper)
                    .sortedBy { it.number }
                    .toMutableList()

                state = when (state) {
                    DataGallery.State.Activated -> DataGallery.State.Selected
                    DataGallery.State.Selected -> DataGallery.State.Activated
                    DataGallery.State.Disabled -> DataGallery.State.Disabled
                }

                // Cleared first so a deselected item keeps no number; an item still in the list
                // gets its new one below.
                number = 0

                when (state) {
                    DataGallery.State.Activated -> selected.remove(this)
                    DataGallery.State.Selected -> selected.add(this)
                    DataGallery.State.Disabled -> selected.remove(this)
                }

                // Numbers follow list order: with A=1 and B=2, selecting C gives C=3, and
                // deselecting A makes B=1.
                selected.forEachIndexed { index, item -> item.number = index + 1 }
                val selectedLimitReached = selected
                    .size >= viewModel.selectedLimit

                // Unselected items are disabled once the limit is reached
                viewModel.items.filterNot { it.isSelected }
                    .forEach { entry ->
                        entry.state = if (!selectedLimitReached)
                            DataGallery.State.Activated
                        else DataGallery.State.Disabled
                    }
                viewModel.updateCounter(viewModel.items)
            }
        }
    }

}

/*
 * Click handler for GalleryActivity's buttons: the back button just finishes, and the complete
 * button returns the selected images to the caller. Selected items are sorted by their selection
 * number, mapped to their ImageItem and put under the key gallery_key_result_image with RESULT_OK.
 */
package app.gallery3

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velveto.dealer.ui.photo.GalleryActivity

class GalleryConfirmAction(val gallery: GalleryActivity, val actionView: View) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        with(gallery) {
            // Any other view does nothing.
            when (actionView) {
                binding.btnBack -> finish()
                binding.btnComplete -> {
                    // The result follows the selection numbers (the order of picking).
                    // It is copied into an ArrayList because the extra requires one.
                    val fileNames = viewModel.items
                        .asSequence()
                        .filter(ItemTitleMapper)
                        .sortedBy { it.number }
                        .map(ItemUrlMapper)
                        .toList()
                        .toTypedArray()
                        .let { arrayListOf(*it) }

                    val intent = Intent()
                    intent.putParcelableArrayListExtra(
                        /* name = */ "gallery_key_result_image",
                        /* value = */
                        fileNames
                    )

                    // The result is set before finish so that it is delivered to the caller.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        return Unit
    }

}

package app.gallery3

import android.app.Activity
import android.content.Intent
import android.view.View
import com.velveto.dealer.ui.photo.GalleryActivity

class GalleryConfirmAction(val gallery: GalleryActivity, val actionView: View) : (Any) -> Any? {

    override fun invoke(p1: Any): Any? {
        with(gallery) {
            // Views other than these two buttons do nothing.
            when (actionView) {
                binding.backButton -> finish()
                binding.actionButton -> {
                    // The result follows the order of viewModel.items, not the selection numbers.
                    // It is copied into an ArrayList because the extra requires one.
                    val fileNames = viewModel.items
                        .asSequence()
                        .filter(ItemTitleMapper)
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

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Unit is returned in every branch.
        return Unit
    }

}

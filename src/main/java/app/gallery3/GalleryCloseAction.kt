/*
 * Click handler that calls close() on the ScaleImageFragment when the wired view is its close
 * button; other views are ignored.
 */
package app.gallery3

import android.view.View
import app.util.close

class GalleryCloseAction(val adapterItem: ScaleImageFragment, val itemView: View) :
    (Any) -> Any? {

    override fun invoke(p1: Any): Any? {
        return with(adapterItem) {
            when (itemView) {
                this.binding.closeButton -> close()
                else -> {}
            }
            Unit
        }
    }

}

/*
 * Once permission is granted, opens the gallery limited to JPEG and PNG files by passing their
 * MIME types.
 */
package app.partnership.click

import app.model.ImageFormat
import app.permission.PermissionCallback
import com.velveto.dealer.ui.partner.PartnershipActivity
import com.velveto.dealer.ui.photo.GalleryActivity

class GalleryPickerCallback(private val activity: PartnershipActivity) :
    PermissionCallback {
    override fun onPermissionGranted() {
        val formats = listOf(
            ImageFormat.JPEG, ImageFormat.PNG
        )
        val galleryMimeTypes = formats.map { it.mimeType }
        val i = GalleryActivity.newIntent(activity, 1, galleryMimeTypes)
        // The picked result comes back to the activity's onActivityResult under request code 2002.
        activity.startActivityForResult(i, 2002)
    }

    override fun onPermissionDenied(list: List<String>) {
    }
}

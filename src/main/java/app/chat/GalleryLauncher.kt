/*
 * A permission callback that opens the photo gallery picker once access is granted. It offers only
 * JPEG and PNG files.
 */
package app.chat

import android.content.Context
import app.model.ImageFormat
import app.permission.PermissionCallback
import com.velveto.dealer.ui.photo.GalleryActivity

class GalleryLauncher(private val context: Context, private val fragment: ChatGroupChannelScreen) :
    PermissionCallback {
    override fun onPermissionGranted() {
        // The picker result returns to the fragment's onActivityResult with request code 2002, so
        // that handler must check for this code.
        fragment.startActivityForResult(
            GalleryActivity.newIntent(
                context,
                1,
                listOf(ImageFormat.JPEG, ImageFormat.PNG).map { it.mimeType }
            ),
            2002
        )
    }

    /**
     * A denial is ignored: no message is shown and no retry happens.
     */
    override fun onPermissionDenied(list: List<String>) {
    }
}

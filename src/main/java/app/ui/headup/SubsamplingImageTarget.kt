/*
 * Glide target that receives the downloaded image file and hands it to a SubsamplingScaleImageView
 * as a file URI.
 */
package app.ui.headup

import android.graphics.drawable.Drawable
import android.net.Uri
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class SubsamplingImageTarget(private val imageView: SubsamplingScaleImageView) : CustomTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // Orientation is set before setImage so the new image loads with its EXIF rotation
        // applied.
        imageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
    }

    override fun onLoadCleared(drawable: Drawable?) {
        // Nothing to release when the load is cleared
    }
}

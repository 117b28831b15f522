package app.ui.headup

import android.graphics.drawable.Drawable
import android.net.Uri
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import h2.c_2
import i2.b_2
import java.io.File

class SubsamplingImageTarget(private val imageView: SubsamplingScaleImageView) : c_2<File>() {
    override fun h(resource: File, transition: b_2<in File>?) {
        // Set before setImage so EXIF rotation applies to the loaded file.
        imageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        // A file URI lets the view subsample from disk rather than hold one full bitmap.
        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
    }

    override fun g(drawable: Drawable?) {
        // Nothing to release when the load is cleared
    }
}

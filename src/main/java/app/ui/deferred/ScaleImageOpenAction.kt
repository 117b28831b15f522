package app.ui.deferred

import android.net.Uri
import androidx.core.widget.ContentLoadingProgressBar
import app.ui.headup.SubsamplingImageTarget
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.velveto.dealer.widget.ScaleImageView

/** Opens an image in a ScaleImageView: shows the progress, then loads the file (with itself as thumbnail) into the scale view. */
class ScaleImageOpenAction(private val view: ScaleImageView, private val originalUri: Uri) : Runnable {
    override fun run() {
        val image = view.binding.overlay as SubsamplingScaleImageView
        val progress = view.binding.content as ContentLoadingProgressBar
        progress.post { progress.show() }
        view.loadImage(originalUri).thumbnail(view.loadImage(originalUri)).into(SubsamplingImageTarget(image))
    }
}

/*
 * Image load listener for a ScaleImageView that hides its progress bar on load start, on finish
 * and on every error. The error callbacks route through onLoadStarted and onImageLoaded through
 * onLoadFinished, while onReady and onPreviewReleased do nothing.
 */
package app.ui.headup

import com.velveto.dealer.widget.ScaleImageView

class ScaleImageCallback(private val view: ScaleImageView) : ScaleImageView.ImageLoadListener {
    override fun onLoadStarted() {
        view.binding.progressBar.hide()
    }

    override fun onLoadFinished() {
        view.binding.progressBar.hide()
    }

    override fun onReady() = Unit

    override fun onImageLoaded() {
        onLoadFinished()
    }

    override fun onPreviewLoadError(e: Exception) {
        onLoadStarted()
    }

    override fun onImageLoadError(e: Exception) {
        onLoadStarted()
    }

    override fun onTileLoadError(e: Exception) {
        onLoadStarted()
    }

    override fun onPreviewReleased() = Unit
}

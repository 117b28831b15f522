/*
 * Inflates a layout holding a progress bar and a subsampling image view, requires both children to
 * exist, and wraps them in a ContentStateBinding. The image view is set up with no zoom cap and a
 * ScaleImageCallback bound to this view. The progress bar is then hidden. loadImage only builds a
 * Glide request that fetches the Uri as a File. Nothing is fetched until the caller starts the
 * returned builder, for example with into or submit.
 */
package com.velveto.dealer.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBindings

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.bumptech.glide.RequestBuilder
import com.velveto.dealer.R

import ui.fastscroll.BaseDisposableLayout
import app.binding.ContentStateBinding
import app.ui.headup.ScaleImageCallback
import com.bumptech.glide.Glide

import com.bumptech.glide.request.RequestOptions

import java.io.File

class ScaleImageView(c: Context, attrs: AttributeSet?) : BaseDisposableLayout(c, attrs) {

                             val binding   : ContentStateBinding

  companion object {
    @JvmField val defaultValue = 0
  }

  init {
    val view = LayoutInflater.from(c).inflate(R.layout.view_scale_image, this, false)
    addView(view)
    // Bind the required children of the inflated layout
    var missingId = R.id.view_progress
    val progressView = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.view_progress)
    var scaleImageView: SubsamplingScaleImageView? = null
    if (progressView != null) {
      missingId = R.id.view_scale_image
      scaleImageView = ViewBindings.findChildViewById(view, R.id.view_scale_image)
    }
    if (progressView == null || scaleImageView == null) {
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: $resourceName")
    }
    binding = ContentStateBinding(view as FrameLayout, progressView, scaleImageView)
    // Float.MAX_VALUE removes the upper zoom limit.
    scaleImageView.setMaxScale(Float.MAX_VALUE)
    scaleImageView.setOnImageEventListener(ScaleImageCallback(this))
    // Posting runs the hide on the view's message queue after the constructor has returned.
    progressView.post { progressView.hide() }
  }

  /**
   * Typing the request as File makes Glide deliver a file rather than a decoded image.
   */
  fun loadImage(imageUri: Uri): RequestBuilder<File> {
    val requests = Glide.with(context)
    val builder = requests.`as`(File::class.java)
    // The options (skip the memory cache) are built once by Glide and reused by every call.
    val request = builder.apply(RequestOptions.skipMemoryCacheOf(true))
    return request.load(imageUri)
  }

  interface ImageLoadListener: SubsamplingScaleImageView.OnImageEventListener {

    fun onLoadStarted()

    fun onLoadFinished()
  }
}

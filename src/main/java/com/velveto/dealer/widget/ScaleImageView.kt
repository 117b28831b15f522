package com.velveto.dealer.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBindings

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.velveto.dealer.AppRequestBuilder
import com.velveto.dealer.R

import action.ViewPostAction
import ui.fastscroll.BaseDisposableLayout
import app.binding.ContentStateBinding
import app.ui.headup.ScaleImageCallback
import util.RequestsProvider

import g2.f_2

import java.io.File

class ScaleImageView(c: Context, attrs: AttributeSet?) : BaseDisposableLayout(c, attrs) {

  private                    val binding   : ContentStateBinding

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
    // Float.MAX_VALUE lifts the upper zoom limit.
    scaleImageView.setMaxScale(Float.MAX_VALUE)
    scaleImageView.setOnImageEventListener(ScaleImageCallback(this))
    progressView.post(ViewPostAction(progressView, 2))
  }

  fun loadImage(imageUri: Uri): AppRequestBuilder<File> {
    val requests = RequestsProvider.get(context)
    val builder = requests.`as`(File::class.java)
    // f_2.E is built on the first call and then reused by every later call and every instance.
    if (f_2.E == null) {
      f_2.E = f_2().w(true).b()
    }
    val request = builder.apply(f_2.E) as AppRequestBuilder<File>
    return request.load(imageUri)
  }

  interface ImageLoadListener: SubsamplingScaleImageView.OnImageEventListener {

    fun onLoadStarted()

    fun onLoadFinished()
  }
}

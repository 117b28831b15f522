package com.velveto.dealer.widget.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** An image view that loads its picture from a URL (Glide), sized to [size] pixels. */
class ThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadImage(url: String?, centerCrop: Boolean, circleCrop: Boolean, size: Float, crossFade: Boolean) {
        var request = Glide.with(this).load(url).override(size.toInt())
        if (centerCrop) request = request.centerCrop()
        if (circleCrop) request = request.circleCrop()
        if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.into(this)
    }

    /** Loads [url] at the view's own size, cropped to fill it. */
    fun load(url: String) {
        Glide.with(this).load(url).centerCrop().into(this)
    }

    /** Drops the picture (and any load still running for it). */
    fun reset() {
        Glide.with(this).clear(this)
        setImageDrawable(null)
    }
}

package com.velveto.dealer.widget.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * A square image view that loads its picture (a URL, a file path or a content Uri) with Glide: circle-cropped,
 * centre-cropped or with rounded corners as the caller asks.
 */
open class ThumbSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)

    fun load(
        source: Any?,
        isCircle: Boolean = false,
        centerCrop: Boolean = false,
        showRoundCorners: Boolean = false,
        crossFade: Boolean = false
    ) {
        var request = Glide.with(this).load(source)
        if (centerCrop) request = request.centerCrop()
        if (isCircle) request = request.circleCrop()
        if (showRoundCorners) request = request.transform(RoundedCorners(Math.round(8 * resources.displayMetrics.density)))
        if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.into(this)
    }

    /** Drops the picture (a recycled cell shows none until its next load). */
    fun reset() {
        Glide.with(this).clear(this)
        setImageDrawable(null)
    }

    fun clear() = reset()
}

package com.velveto.dealer.widget.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** A square thumbnail (as tall as it is wide) that loads its picture from a URL. */
class ThumbSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var loaded = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec, widthMeasureSpec)

    fun load(url: String, centerCrop: Boolean = false) {
        loaded = true
        val request = Glide.with(this).load(url)
        (if (centerCrop) request.centerCrop() else request).into(this)
    }

    /** Drops the picture (and a load still running). */
    fun clear() {
        if (loaded) Glide.with(this).clear(this)
        loaded = false
        setImageDrawable(null)
    }
}

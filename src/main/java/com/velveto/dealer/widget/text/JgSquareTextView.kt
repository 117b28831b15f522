package com.velveto.dealer.widget.text

import android.content.Context
import android.util.AttributeSet

/** A text view as tall as it is wide (the push symbol): the measured width sets both sides. */
class JgSquareTextView(c: Context, attrs: AttributeSet?) : JgTextView(c, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}

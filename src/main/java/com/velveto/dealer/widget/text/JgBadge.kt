package com.velveto.dealer.widget.text

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A count badge: hidden at zero, the count shown otherwise ("99+" past 99). */
class JgBadge(context: Context, attrs: AttributeSet?) : JgTextView(context, attrs) {

    var count: Long = 0L
        private set

    fun setCount(value: Long) {
        count = value
        text = if (value > 99) "99+" else value.toString()
        visibility = if (value > 0) View.VISIBLE else View.GONE
    }
}

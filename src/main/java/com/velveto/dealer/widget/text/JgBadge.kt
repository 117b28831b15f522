package com.velveto.dealer.widget.text

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A count badge: it shows the count, up to 99 ("99+" past it), and hides at zero. */
class JgBadge(c: Context, attrs: AttributeSet?) : JgTextView(c, attrs) {

    fun setCount(count: Long) {
        text = if (count > MAX_COUNT) "$MAX_COUNT+" else count.toString()
        visibility = if (count > 0L) View.VISIBLE else View.GONE
    }

    companion object {
        const val MAX_COUNT = 99L
    }
}

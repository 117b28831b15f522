package com.velveto.dealer.libs.widget.button

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The vertical container that a select sheet fills with its option buttons. */
open class BaseButtonLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}

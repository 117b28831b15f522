package com.velveto.dealer.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's text view: the AppCompat text view under the name the layouts and bindings use. */
open class JgTextView(c: Context, attrs: AttributeSet?) : AppCompatTextView(c, attrs)

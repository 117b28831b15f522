package com.velveto.dealer.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's text view (the layouts' plain text). */
open class JgTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)

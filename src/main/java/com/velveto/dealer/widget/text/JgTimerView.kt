package com.velveto.dealer.widget.text

import android.content.Context
import android.util.AttributeSet

/** The countdown text of a deal's deadline; its text is set from outside as the time runs. */
class JgTimerView(c: Context, attrs: AttributeSet?) : JgTextView(c, attrs)

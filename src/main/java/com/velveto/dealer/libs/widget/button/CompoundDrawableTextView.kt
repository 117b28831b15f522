package com.velveto.dealer.libs.widget.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose compound drawables sit next to the text, and which can act as a plain button, a check box or
 * a radio button (mode): a click toggles the selected state of a check box, and selects a radio button.
 */
open class CompoundDrawableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    enum class Mode { Common, CheckBox, Radio }

    var mode: Mode = Mode.Common

    var nearCompoundDrawableStartPadding: Int = 0
        set(value) {
            field = value
            compoundDrawablePadding = maxOf(value, nearCompoundDrawableEndPadding)
        }

    var nearCompoundDrawableEndPadding: Int = 0
        set(value) {
            field = value
            compoundDrawablePadding = maxOf(value, nearCompoundDrawableStartPadding)
        }

    fun setNearCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun performClick(): Boolean {
        when (mode) {
            Mode.CheckBox -> isSelected = !isSelected
            Mode.Radio -> isSelected = true
            Mode.Common -> Unit
        }
        return super.performClick()
    }
}

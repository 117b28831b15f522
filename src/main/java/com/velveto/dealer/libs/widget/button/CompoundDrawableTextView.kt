package com.velveto.dealer.libs.widget.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view with drawables beside its text and a selection mode: Common ignores clicks for selection, CheckBox
 * toggles the selected state on each click, Radio selects on click and stays selected. Every selection change goes
 * to the check-changed callback.
 */
open class CompoundDrawableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    enum class Mode { Common, CheckBox, Radio }

    var mode: Mode = Mode.Common

    var nearCompoundDrawableStartPadding: Int = 0
        set(value) {
            field = value
            compoundDrawablePadding = value
        }

    var nearCompoundDrawableEndPadding: Int = 0

    private var checkChangedCallback: ((CompoundDrawableTextView, Boolean) -> Unit)? = null

    init {
        setOnClickListener {
            when (mode) {
                Mode.CheckBox -> isSelected = !isSelected
                Mode.Radio -> if (!isSelected) isSelected = true
                Mode.Common -> Unit
            }
        }
    }

    fun setNearCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun setOnCheckChangedCallback(callback: ((CompoundDrawableTextView, Boolean) -> Unit)?) {
        checkChangedCallback = callback
    }

    override fun setSelected(selected: Boolean) {
        val changed = selected != isSelected
        super.setSelected(selected)
        if (changed) checkChangedCallback?.invoke(this, selected)
    }
}

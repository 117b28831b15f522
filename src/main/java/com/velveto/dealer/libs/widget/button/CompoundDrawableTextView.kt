package com.velveto.dealer.libs.widget.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button whose compound drawables sit next to the text, with a check mode: Common only clicks, CheckBox
 * toggles its selection on each click, Radio selects itself (a [BaseButtonLinearLayout] unselects the others).
 */
open class CompoundDrawableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    enum class CheckMode { Common, CheckBox, Radio }

    var mode: CheckMode = CheckMode.Common

    var nearCompoundDrawableStartPadding: Int = 0
        set(value) { field = value; compoundDrawablePadding = value }
    var nearCompoundDrawableEndPadding: Int = 0

    var checkChangedCallback: ((CompoundDrawableTextView, Boolean) -> Unit)? = null
        private set

    init {
        isClickable = true
        setOnClickListener(null)
    }

    fun setNearCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun setOnCheckChangedCallback(callback: ((CompoundDrawableTextView, Boolean) -> Unit)?) {
        checkChangedCallback = callback
    }

    /** Selection without the callback. */
    fun setSelectedIgnoreEvent(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun setSelected(selected: Boolean) {
        val changed = selected != isSelected
        super.setSelected(selected)
        if (changed) checkChangedCallback?.invoke(this, selected)
    }

    override fun performClick(): Boolean {
        when (mode) {
            CheckMode.CheckBox -> isSelected = !isSelected
            CheckMode.Radio -> if (!isSelected) isSelected = true
            CheckMode.Common -> {}
        }
        return super.performClick()
    }
}

package com.velveto.dealer.libs.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** A LinearLayout grouping buttons: when a Radio-mode child is selected, its Radio siblings are unselected. */
open class BaseButtonLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        orientation = VERTICAL
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        joinRadioGroup(this, child)
    }
}

/**
 * Makes [child] one of [group]'s Radio buttons: when a Radio-mode child is selected, its selected Radio siblings are
 * unselected (their callbacks told). The child's own callback (set before it was added) still runs, after that.
 */
internal fun joinRadioGroup(group: ViewGroup, child: View) {
    val own = (child as? CompoundDrawableTextView)?.checkChangedCallback
    if (child is CompoundDrawableTextView) child.setOnCheckChangedCallback { button, checked ->
        if (checked && button.mode == CompoundDrawableTextView.CheckMode.Radio) {
            for (i in 0 until group.childCount) {
                val other = group.getChildAt(i)
                if (other !== button && other is CompoundDrawableTextView && other.mode == CompoundDrawableTextView.CheckMode.Radio && other.isSelected) {
                    other.setSelectedIgnoreEvent(false)
                    other.checkChangedCallback?.invoke(other, false)
                }
            }
        }
        own?.invoke(button, checked)
    }
}

package com.velveto.dealer.libs.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.liuzhuang.afgridlayout.AutoFitGridLayout

/** A grid of check buttons: when a Radio-mode child is selected, its Radio siblings are unselected. */
open class BaseButtonAutoFitGridLayout(context: Context, attrs: AttributeSet?) : AutoFitGridLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        val own = (child as? CompoundDrawableTextView)?.checkChangedCallback
        if (child is CompoundDrawableTextView) child.setOnCheckChangedCallback { button, checked ->
            if (checked && button.mode == CompoundDrawableTextView.CheckMode.Radio) {
                for (i in 0 until childCount) {
                    val other = getChildAt(i)
                    if (other !== button && other is CompoundDrawableTextView && other.mode == CompoundDrawableTextView.CheckMode.Radio && other.isSelected) {
                        other.setSelectedIgnoreEvent(false)
                        other.checkChangedCallback?.invoke(other, false)
                    }
                }
            }
            own?.invoke(button, checked)
        }
    }
}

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
        joinRadioGroup(this, child)
    }
}

package com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The app's grid layout manager, with the grid's column count. */
open class RvGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)

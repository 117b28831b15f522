package com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The app's linear layout manager, built with the list's orientation (not reversed). */
open class RvLinearLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false)

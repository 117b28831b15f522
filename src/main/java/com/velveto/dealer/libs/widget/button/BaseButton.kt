package com.velveto.dealer.libs.widget.button

/** The check buttons' base under the name the sales-method listener uses. */
typealias BaseButton = CompoundDrawableTextView

package com.velveto.dealer.base.fragment

import androidx.viewbinding.ViewBinding
import base.ContextGatedFragment

/**
 * A screen with its own view model and a typed view binding: [initData] is its first load (run once the view
 * model has started) and [releaseView] lets go of what the views hold when the view is destroyed.
 */
abstract class BaseVmFragment<B : ViewBinding> : ContextGatedFragment() {

    @Suppress("UNCHECKED_CAST")
    fun requireBinding(): B = binding as B

    override fun initData() {}

    open fun releaseView() {}

    override fun onRelease() = releaseView()
}

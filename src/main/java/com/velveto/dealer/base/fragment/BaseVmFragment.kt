package com.velveto.dealer.base.fragment

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import base.ContextGatedFragment

/**
 * A screen with its own view model and a typed view binding: [initData] is its first load (run once the view
 * model has started) and [releaseView] lets go of what the views hold when the view is destroyed.
 */
abstract class BaseVmFragment<B : ViewBinding> : ContextGatedFragment() {

    @Suppress("UNCHECKED_CAST")
    fun requireBinding(): B = mBinding as B

    override fun initData() {}

    open fun releaseView() {}

    override fun onRelease() {
        releaseView()
        onDestroyViewBinding()
    }

    /** The typed binding, for the screens that make it under this name (createBinding is the other). */
    open fun onCreateViewBinding(view: View, savedInstanceState: Bundle?): B? = null

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding? = onCreateViewBinding(view, savedInstanceState)

    /** Same point as releaseView, for the screens that name it so. */
    open fun onDestroyViewBinding() {}

    /** Same point as observeData, for the screens that name it so. */
    open fun initObserve() {}

    override fun observeData() = initObserve()
}

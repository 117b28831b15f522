package base

import androidx.viewbinding.ViewBinding
import app.scene.BaseActivity
import viewmodel.BaseViewModel

abstract class ContextGatedFragment<B, T> : BaseFragment<B, T>() where B : ViewBinding?, T : BaseViewModel {

    override fun shouldLoad(): Boolean {
        val ctx = context
        // A null context or a non-BaseActivity host always loads; otherwise isCheckNeeded decides.
        return ctx !is BaseActivity || ctx.isCheckNeeded()
    }
}

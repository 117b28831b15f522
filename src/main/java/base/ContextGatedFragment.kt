/*
 * Loads unless the host is a BaseActivity whose isCheckNeeded is false.
 */
package base

import app.scene.BaseActivity

abstract class ContextGatedFragment : BaseFragment() {

    override fun shouldLoad(): Boolean {
        val ctx = context
        return ctx !is BaseActivity<*, *> || ctx.isCheckNeeded
    }
}

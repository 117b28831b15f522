/*
 * Success callback that stops list loading and finishes the pull-to-refresh.
 */
package app.syvavan

internal class ResetLoadingAction(
    private val fragment: SyvaVanFragment
) : () -> Unit {
    override fun invoke() {
        fragment.adapter.stopLoading()
        fragment.binding.layoutSwipeRefresh.finishRefresh()
    }
}

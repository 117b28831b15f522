/*
 * Handles a failed load: stops list loading and the refresh spinner, reports the error, then
 * resets view-model loading.
 */
package app.syvavan

import error.handleApiException

internal class LoadErrorHandler(
    private val fragment: SyvaVanFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.adapter.stopLoading()
        fragment.binding.layoutSwipeRefresh.finishRefresh()
        fragment.handleApiException(error)
        fragment.viewModel.resetLoading()
    }
}

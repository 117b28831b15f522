/*
 * Produces a new EstimateFragment for the stored partnership string on every call, with its
 * back-press handler enabled.
 */
package app.chat

import app.estimate2.EstimateFragment

class ChannelFragmentFactory(private val estimateServicePartnership: String) : () -> Any {
    override fun invoke(): Any {
        return EstimateFragment.newInstance(estimateServicePartnership).apply {
            backPressHandler.enabled = true
        }
    }
}

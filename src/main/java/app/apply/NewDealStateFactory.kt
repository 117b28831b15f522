package app.apply

import app.alarm.PushFragment
import base.BaseFragment

/** Factory for the PushFragment opened when the user taps the alarm icon. */
object NewDealStateFactory : () -> BaseFragment {
    /**
     * Each call builds a new PushFragment with options.enabled set before it is returned.
     */
    override fun invoke(): BaseFragment = PushFragment().apply { options.enabled = true }
}

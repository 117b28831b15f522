package filter

import app.apply.leftOutScreen
import base.BaseFragment

/**
 * MainActivity's name for the screen a deal push opens: the deal's estimate screen (app.estimate2.EstimateFragment,
 * built by its newInstance(dealUuid)), found by class name while that screen stands on leftout.txt (null until then).
 */
object DealFilterFragment {
    fun newInstance(dealUuid: String): BaseFragment? = leftOutScreen("app.estimate2.EstimateFragment", dealUuid)
}

package filter

import app.estimate2.EstimateFragment

/** MainActivity's name for the screen a deal push opens: the deal's estimate screen, by the deal's uuid. */
object DealFilterFragment {
    fun newInstance(dealUuid: String): EstimateFragment = EstimateFragment.newInstance(dealUuid)
}

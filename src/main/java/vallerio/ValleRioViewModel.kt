/*
 * Holds the deal uuid, offer id and contract that the fragment reads from its arguments.
 */
package vallerio

import app.deal.DealPhase
import viewmodel.BaseViewModel

class ValleRioViewModel : BaseViewModel() {
    var dealUuid: String? = null
    var offerId = 0L
    var contract: DealPhase? = null
}

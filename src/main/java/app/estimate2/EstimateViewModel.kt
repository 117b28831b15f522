/*
 * Holds the estimate screen's state: the current offer and estimate records, the cancel reason,
 * and subjects for offers, sales methods and whether submit is enabled.
 */
package app.estimate2

import app.deal2.DealApply
import offer.OfferRecord
import app.subject.Subject
import util.isNotNullOrBlank
import viewmodel.BaseViewModel

class EstimateViewModel : BaseViewModel() {
    val offerSubject = Subject<DealApply>()
    val salesMethodSubject = Subject<OfferRecord>()

    val summitEnabledSubject = Subject<Boolean>()
    var offer: DealApply = DealApply()
    var estimate: OfferRecord = OfferRecord()
    var reason: String? = null

    fun setCancelReason(reason: String) {
        this.reason = reason
        // Submit is enabled only for a non-blank reason, so the empty string from an unchecked
        // button disables it.
        summitEnabledSubject.i(reason.isNotNullOrBlank())
    }
}

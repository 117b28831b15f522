package app.estimate2

import app.deal2.DealApply
import offer.OfferRecord
import util.isNotNullOrBlank
import viewmodel.BaseViewModel

class EstimateViewModel : BaseViewModel() {
    val offerSubject = nc.a_2<DealApply>()
    val salesMethodSubject = nc.a_2<OfferRecord>()

    val summitEnabledSubject = nc.a_2<Boolean>()
    var offer: DealApply = DealApply()
    var estimate: OfferRecord = OfferRecord()
    /**
     * Stays null until a reason is first set.
     */
    var reason: String? = null

    /**
     * An empty or blank reason is stored as given, but it turns submit off.
     */
    fun setCancelReason(reason: String) {
        this.reason = reason
        summitEnabledSubject.i(reason.isNotNullOrBlank())
    }
}

package com.velveto.dealer.data.deal.apply

import app.deal2.DealApply
import app.deal2.DealStatus
import app.offer.OfferRecord
import app.offer.OfferStatus

/** The deal as the dealer's estimate screen acts on it: the deal's own status with the dealer's offer on it. */
typealias DataDealApply = DealApply

enum class DealApplyStatus {
    /** Open for a bid: no live offer of this dealer. */
    APPROVAL,
    /** The dealer's offer stands and may be cancelled. */
    ASSIGN,
    /** The customer reserved the dealer's offer: the contract is next, or the reservation is cancelled. */
    ESTIMATE,
    /** The deal is closed (the offer completed). */
    COMPLETE,
    CANCELED;

    companion object {
        fun of(deal: DealApply?, offer: OfferRecord?): DealApplyStatus? {
            val dealStatus = deal?.getDealStatusType() ?: return null
            if (dealStatus == DealStatus.CANCELED || dealStatus == DealStatus.DELETED) return CANCELED
            return when (offer?.status) {
                OfferStatus.RESERVE, OfferStatus.EXTEND -> ESTIMATE
                OfferStatus.OFFER -> ASSIGN
                OfferStatus.COMPLETE -> COMPLETE
                else -> if (dealStatus in DealStatus.openStatuses) APPROVAL else null
            }
        }
    }
}

package app.offer

/**
 * A dealer's offer on a deal, as the backend's offer_status codes it (code = ordinal). The ordinals 2..5 are an offer
 * that is still part of the deal (DealData reads them so).
 */
enum class OfferStatus(val code: Int) {
    NONE(0),
    CANCELED(1),
    OFFER(2),
    RESERVE(3),
    EXTEND(4),
    COMPLETE(5);

    companion object {
        /** The live statuses: a deal closed while its offer stood in one of them is shown expired. */
        val expirableStatuses: List<OfferStatus> = listOf(OFFER, RESERVE, EXTEND, COMPLETE)

        fun of(code: Int?): OfferStatus = values().firstOrNull { it.code == code } ?: NONE
    }
}

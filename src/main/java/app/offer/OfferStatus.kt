package app.offer

/**
 * The dealer's offer on a deal (offer_status). Ordinals 2..5 are the live offers DealData treats as ready.
 */
enum class OfferStatus(val code: Int?) {
    NONE(null),
    CANCELED(9),
    OFFER(1),
    RESERVE(2),
    EXTEND(3),
    COMPLETE(4);

    companion object {
        /** The offers that end as EXPIRED once their deal is closed. */
        val expirableStatuses: List<OfferStatus>
            get() = listOf(OFFER, RESERVE, EXTEND, COMPLETE)

        fun of(code: Int?): OfferStatus = values().firstOrNull { it.code == code } ?: NONE
    }
}

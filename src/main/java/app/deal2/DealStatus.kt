/*
 * Maps raw deal status integers to named states, where the excluded flag marks entries that
 * toInQueryValues drops.
 */
package app.deal2



enum class DealStatus(
    val value: Int?,
    val excluded: Boolean,
) {
    NONE(null, true),
    REQUEST(0, false),
    ASSIGN(1, false),
    ACCEPT(2, false),
    RESERVE(3, false),
    COMPLETE(4, false),
    CANCELED(9, false),
    DELETED(11, true);

    companion object {
        /**
         * Each getter builds a fresh list on every read.
         */
        val openStatuses: List<DealStatus>
            get() = listOf(REQUEST, ASSIGN, ACCEPT)

        val closedStatuses: List<DealStatus>
            get() = listOf(COMPLETE, CANCELED)
    }
}

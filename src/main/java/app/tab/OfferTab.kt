package app.tab

/**
 * The Offer tab's status tabs: which of the dealer's offers a tab lists. [query] is the value the offer list asks
 * the backend with (the backend picks the same deals the view model keeps for the tab).
 */
enum class OfferTab(val query: String) {
    OFFER_WAIT("all"),
    OFFER_DONE("offer_done"),
    DEAL_WAIT("deal_wait"),
    DEAL_DONE("deal_done"),
    DIE_OFFER("expired"),
}

package app.deal2

/** The deal's own status under the name DealData reads it by. */
typealias ApplyStatus = DealStatus

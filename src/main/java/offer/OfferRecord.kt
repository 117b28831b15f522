package offer

/** The dealer's offer on a deal, under the package the cancel dialog's parts import it from. */
typealias OfferRecord = app.offer.OfferRecord

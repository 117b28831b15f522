package app.deal

/** The Offer tab's order: one of the status tab's orders (app.tab.DealTab). */
typealias DealOrder = app.tab.DealTab

package app.account2

/** The account answer's user under the name the account model publishes. */
typealias AccountInfo = DataAccountInfo

package app.refresh

/** The Offer tab's pull to refresh under the name SyvaVanFragment gives it: MultiCallback kind 14 reloads from the first page. */
typealias FragmentRefreshListener = app.callback.MultiCallback

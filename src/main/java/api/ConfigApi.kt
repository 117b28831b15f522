package api

/** JgApp names the configuration API under this package; it is app.api.ConfigApi. */
typealias ConfigApi = app.api.ConfigApi

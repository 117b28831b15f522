package permission

/** The permission request's name for the application context holder. */
typealias AppHolder = app.core.AppContext

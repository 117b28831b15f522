package app.core

/** The application context the app keeps (set in JgApp): SharedPrefs.context. */
typealias AppContext = app.prefs.SharedPrefs

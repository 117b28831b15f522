package app.core

/** The application context the app's static helpers share: the one JgApp gives SharedPrefs. */
typealias AppContext = app.prefs.SharedPrefs

package app.lifecycle

/** Told by AppLifecycleTracker each time the app moves between foreground and background. */
fun interface LifecycleListener {
    fun setState(state: LifecycleState)
}

package app.timer

import app.event.EventSink

/**
 * Process-wide timer state. The timers list doubles as the dispatch lock.
 */
object TimerRegistry {

    var startTime = 0L
    var lastTick = -1L
    var pausedOffset = 0L
    var intervalMillis = 1000L

    /** The running tick subscription (MainActivity makes it in onResume and disposes it in onPause). */
    var disposables: io.reactivex.disposables.CompositeDisposable? = null

    val timers = arrayListOf<TimerTick>()
    var eventSink: EventSink? = null
}

package app.timer

import app.event.EventSink

/**
 * Process-wide timer state. The timers list doubles as the dispatch lock.
 */
object TimerRegistry {

    var startTime = 0L
    var lastTick = -1L
    var pausedOffset = 0L

    val timers = arrayListOf<TimerTick>()
    var eventSink: EventSink? = null
}

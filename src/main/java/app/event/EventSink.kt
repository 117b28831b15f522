package app.event

/** Where TimerRegistry's timers report to; nothing in the build sets one yet. */
interface EventSink

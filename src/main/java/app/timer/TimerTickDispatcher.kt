package app.timer

object TimerTickDispatcher : (Long) -> Unit {

    override fun invoke(elapsed: Long) {
        // Holds the timers list's lock while ticking. Code that changes the list must lock the
        // same object.
        synchronized(TimerRegistry.timers) {
            TimerRegistry.timers.forEach { it.tick(elapsed) }
        }
    }
}

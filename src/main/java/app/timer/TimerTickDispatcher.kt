package app.timer

object TimerTickDispatcher : (Long) -> Unit {

    /** A timestamped tick: the timers get the time elapsed since the last tick, which it becomes. */
    fun onTick(tick: io.reactivex.schedulers.Timed<Long>) {
        val elapsed = tick.time() - TimerRegistry.lastTick
        TimerRegistry.lastTick = tick.time()
        invoke(elapsed)
    }

    override fun invoke(elapsed: Long) {
        // Holds the timers list's lock while ticking. Code that changes the list must lock the
        // same object.
        synchronized(TimerRegistry.timers) {
            TimerRegistry.timers.forEach { it.tick(elapsed) }
        }
    }
}

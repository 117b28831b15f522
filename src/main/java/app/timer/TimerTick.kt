package app.timer

/** A timer fed by TimerTickDispatcher with the milliseconds elapsed since the previous tick. */
interface TimerTick {
    fun tick(elapsed: Long)
}

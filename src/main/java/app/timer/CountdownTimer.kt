/*
 * Counts a remaining time down by the elapsed amount on each tick, but only while state is
 * RUNNING. The first tick that takes it to zero or below sets FINISHED and calls onFinish, and any
 * other tick reports the time left through onTick.
 */
package app.timer

class CountdownTimer : TimerTick {

    var remainingTime = 0L
    var state = INIT
    var onTick: ((Long) -> Unit)? = null
    var onFinish: (() -> Unit)? = null

    companion object {
        const val INIT = 1
        const val RUNNING = 2
        const val FINISHED = 3
    }

    override fun tick(elapsed: Long) {
        if (state != RUNNING) return

        remainingTime -= elapsed

        // Example: with 1500 left and ticks of 1000, the first tick reports 500 and the second
        // sets FINISHED.
        if (remainingTime <= 0L) {
            state = FINISHED
            onFinish?.invoke()
        } else {
            onTick?.invoke(remainingTime)
        }
    }
}

/*
 * Sets the timer view's text to each incoming millisecond value, formatted as a duration.
 */
package app.estimate2

import com.velveto.dealer.widget.text.JgTimerView
import app.time.AppTimeUtils

class TimerTextUpdater(val view: JgTimerView) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        view.text = AppTimeUtils.formatDuration(millis)
    }
}

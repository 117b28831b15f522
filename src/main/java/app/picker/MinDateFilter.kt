package app.picker

import app.time.ZonedDate
import app.util.truncatedToDays

/**
 * The comparison is by day, so any time on minDate's own day still passes.
 */
class MinDateFilter(
    private val minDate: ZonedDate,
    private val callback: (ZonedDate) -> Unit
) : (ZonedDate) -> Unit {
    // Forwards only dates whose day is not before the minimum date's day.
    override fun invoke(date: ZonedDate) {
        if (!date.truncatedToDays().isBefore(minDate.truncatedToDays())) {
            callback(date)
        }
    }
}

/*
 * Formats millisecond durations as zero-padded hours, minutes and seconds, and reads resource text
 * through a shared Application context that must be assigned first.
 */
package app.time

import android.app.Application
import app.util.ResourceUtils

object AppTimeUtils {

    /**
     * Must be assigned before getText runs, or reading it throws.
     */
    internal lateinit var context: Application

    const val MILLIS_PER_MINUTE = 1000L * 60
    const val MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE

    fun formatDuration(millis : Long, delimiter : String = ":"): String {

        // Example: 3723000 ms gives 1 hour with 123000 left, then 2 minutes with 3000 left, then 3
        // seconds, so "01:02:03"; hours are not wrapped at 24 and leftover milliseconds are
        // dropped.
        val hours = millis / MILLIS_PER_HOUR
        val mctd = millis - hours * MILLIS_PER_HOUR
        val minutes = mctd / MILLIS_PER_MINUTE
        val mstd = mctd - minutes * MILLIS_PER_MINUTE
        val seconds = mstd / 1000

        return  (if (10 > hours)    "0" else "") + hours +
                delimiter +
                (if (10 > minutes)  "0" else "") + minutes +
                delimiter +
                (if (10 > seconds)  "0" else "") + seconds
    }

    /**
     * Returns an empty string when the lookup yields null.
     */
    fun getText(id : Int) : CharSequence = ResourceUtils.getText(context, id) ?: ""
}

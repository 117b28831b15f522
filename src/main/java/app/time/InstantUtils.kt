/*
 * Both methods return the Instant at the given milliseconds since epoch.
 */
package app.time

import org.threeten.bp.Instant

object InstantUtils {
    fun fromEpochMillis(millis: Long): Instant = Instant.ofEpochMilli(millis)

    fun fromEpochMilliseconds(millis: Long): Instant = fromEpochMillis(millis)
}

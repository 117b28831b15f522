package util

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/* The date call forms the chat list code uses on threetenbp's ZonedDateTime. */

fun ZonedDateTime.formatDate(pattern: String): String = format(DateTimeFormatter.ofPattern(pattern))

fun ZonedDateTime.truncatedToDays(): ZonedDateTime = truncatedTo(ChronoUnit.DAYS)

fun ZonedDateTime.toEpochMillis(): Long = toInstant().toEpochMilli()

package app.date

import app.time.ZonedDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Parses the backend's date-times: "yyyy-MM-dd HH:mm:ss" in the service's zone (Asia/Seoul), or ISO-8601 with an
 * offset. Text that is neither (an empty one too) gives the epoch start.
 */
object DateParser {
    private val zone: ZoneId = ZoneId.of("Asia/Seoul")
    private val plain: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    fun parse(text: String): ZonedDate = try {
        LocalDateTime.parse(text, plain).atZone(zone)
    } catch (e: DateTimeParseException) {
        try {
            ZonedDate.parse(text)
        } catch (e: DateTimeParseException) {
            ZonedDate.ofInstant(org.threeten.bp.Instant.EPOCH, zone)
        }
    }
}

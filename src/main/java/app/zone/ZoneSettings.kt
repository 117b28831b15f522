package app.zone

import org.threeten.bp.ZoneId

/** The time zones the app shows and sends dates in. */
object ZoneSettings {
    enum class TimeZoneType(val zoneId: ZoneId) {
        /** The device's zone: the dealer's local time, as dates are shown and the deadline is sent. */
        Default(ZoneId.systemDefault()),
        Utc(ZoneId.of("UTC"))
    }
}

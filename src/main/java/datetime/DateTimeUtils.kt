package datetime

import app.zone.ZoneSettings

/** The app's time zones under the name the extend dialog reads them by. */
object DateTimeUtils {
    object TimeZoneType {
        val Default = ZoneSettings.TimeZoneType.Default
    }
}

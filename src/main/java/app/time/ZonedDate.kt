package app.time

/** A date-time with its zone, as the models parse them (threetenbp). */
typealias ZonedDate = org.threeten.bp.ZonedDateTime

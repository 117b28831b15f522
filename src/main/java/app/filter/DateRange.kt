package app.filter

/** A span of deal creation dates (yyyy-MM-dd) a request asks for; null ends are open. */
enum class DateRange(val start: String?, val end: String?) {
    ALL(null, null)
}

/*
 * Turns a date picked in a DatePickerDialog into a ZonedDate in the default zone and passes it to
 * a callback. The second constructor routes it through MinDateFilter first.
 */
package app.picker

import app.time.InstantUtils
import app.time.ZonedDate
import app.zone.ZoneSettings.TimeZoneType
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

class DatePickedAction(
    private val callback: (ZonedDate) -> Unit
) : Function4<DatePickerDialog, Int, Int, Int, Unit> {
    /** Hands on only dates from minDate's day on. */
    constructor(minDate: ZonedDate, callback: (ZonedDate) -> Unit) : this(MinDateFilter(minDate, callback))

    override fun invoke(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        // Sets only the date on a calendar holding the current time. The time of day is kept, and
        // monthOfYear is zero-based, as Calendar expects.
        calendar[year, monthOfYear] = dayOfMonth
        val dateTime = InstantUtils.fromEpochMillis(calendar.timeInMillis)
        val target = ZonedDate.ofInstant(dateTime, TimeZoneType.Default.zoneId)
        callback(target)
    }
}

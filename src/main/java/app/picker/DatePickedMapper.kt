/*
 * Packs the hour, minute and second picked in a TimePickerDialog into a DataTime and hands it to
 * the callback.
 */
package app.picker

import app.model.DataTime
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

class DatePickedMapper(
    private val callback: (DataTime) -> Unit
) : Function4<TimePickerDialog, Int, Int, Int, Unit> {
    override fun invoke(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        val data = DataTime(hourOfDay = hourOfDay, minute = minute, second = second)
        callback(data)
    }
}

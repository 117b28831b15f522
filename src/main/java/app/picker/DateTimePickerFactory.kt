package app.picker

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

/**
 * The pickers' listener: kind 0 hands a picked date (year, month, day) to the date action, kind 1 a picked time
 * (hour, minute, second) to the time action.
 */
class DateTimePickerFactory(private val action: Any, private val kind: Int) :
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @Suppress("UNCHECKED_CAST")
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (kind == 0) (action as (DatePickerDialog, Int, Int, Int) -> Unit)(view, year, monthOfYear, dayOfMonth)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        if (kind == 1) (action as (TimePickerDialog, Int, Int, Int) -> Unit)(view, hourOfDay, minute, second)
    }
}

/** The date picker's listener under the name the extend dialog builds it by. */
typealias DateSetListener = DateTimePickerFactory

/** The date action as the listener hands a picked date to it. */
class DateSetAdapter(action: (DatePickerDialog, Int, Int, Int) -> Unit) : (DatePickerDialog, Int, Int, Int) -> Unit by action

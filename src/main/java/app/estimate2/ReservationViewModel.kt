package app.estimate2

import app.dealer.SalesMethod
import app.model.DataTime
import app.subject.Subject
import app.timezone.TimeZoneType
import viewmodel.BaseViewModel
import ie.f_2
import ie.u_2

class ReservationViewModel : BaseViewModel() {
    val dateResults = Subject<SalesMethod>()
    val dateStates = Subject<u_2>()
    val timeResults = Subject<DataTime>()
    val loadingStates = Subject<Boolean>()

    /**
     * A value of 0 or less means no start was chosen; resolveDate then falls back to the current
     * date.
     */
    var startMillis = 0L
    var selectedTime: DataTime? = null
    var reservationType = SalesMethod.BUSINESS_TRIP

    fun resolveDate(): u_2 {
        val millis = startMillis
        return when {
            // Without a start, the date is the current date shifted with U(-1L).
            millis <= 0L -> currentDate().U(-1L)
            else -> u_2.R(f_2.v(millis), TimeZoneType.Default.zoneId)
        }
    }

    fun resolveTime(): DataTime {
        val time = selectedTime
        return when {
            // Returns a copy, so callers can't change the stored selection through the result.
            time != null -> time.copy()
            else -> u_2.R(f_2.v(System.currentTimeMillis()), TimeZoneType.Default.zoneId).L().let { DataTime(it, 0, 0) }
        }
    }

    /**
     * Reads the clock on every call in the default zone, so two calls can differ.
     */
    fun currentDate(): u_2 = u_2.R(f_2.v(System.currentTimeMillis()), TimeZoneType.Default.zoneId)
}

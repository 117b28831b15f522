package app.estimate2

import app.dealer.SalesMethod
import app.model.DataTime
import app.subject.Subject
import app.timezone.TimeZoneType
import viewmodel.BaseViewModel
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

class ReservationViewModel : BaseViewModel() {
    val dateResults = Subject<SalesMethod>()
    val dateStates = Subject<ZonedDateTime>()
    val timeResults = Subject<DataTime>()
    val loadingStates = Subject<Boolean>()

    /**
     * A value of 0 or less means no start was chosen; resolveDate then falls back to the current
     * date.
     */
    var startMillis = 0L
    var selectedTime: DataTime? = null
    var reservationType = SalesMethod.BUSINESS_TRIP

    fun resolveDate(): ZonedDateTime {
        val millis = startMillis
        return when {
            // Without a start, the date is the current date.
            millis <= 0L -> currentDate()
            else -> ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), TimeZoneType.Default.zoneId)
        }
    }

    fun resolveTime(): DataTime {
        val time = selectedTime
        return when {
            // Returns a copy, so callers can't change the stored selection through the result.
            time != null -> time.copy()
            else -> ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), TimeZoneType.Default.zoneId).hour.let { DataTime(it, 0, 0) }
        }
    }

    /**
     * Reads the clock on every call in the default zone, so two calls can differ.
     */
    fun currentDate(): ZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), TimeZoneType.Default.zoneId)

    /** The first day the deadline may move to: today. */
    fun minDate(): ZonedDateTime = currentDate()

    /** The chosen sales method and its stream, under the names the sales-method buttons use. */
    var salesMethod: SalesMethod
        get() = reservationType
        set(value) { reservationType = value }
    val salesMethodResults get() = dateResults
}

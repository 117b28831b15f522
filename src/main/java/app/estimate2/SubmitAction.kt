/*
 * Builds the deadline extension from the view model's choices and passes it to the listener along
 * with the fragment. The reason is the label text of the chosen sales method. The time is the
 * resolved date with the resolved clock fields applied.
 */
package app.estimate2

import android.content.Context
import app.estimate.DataEstimate
import app.timezone.TimeZoneType
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import app.util.formatDate
import app.util.toEpochMillis
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

class SubmitAction(
    val fragment: EstimateExtendFragment,
    val listener: EstimateExtendFragment.SelectionListener,
) : (Context) -> Unit {
    override fun invoke(c: Context) {
        val reason = ResourceUtils.getString(c, fragment.viewModel.reservationType.labelRes).orDefaultChars()
        val date = fragment.viewModel.resolveDate()
        val time = fragment.viewModel.resolveTime()
        // The date is reread as an instant in the default zone, so only its day is kept and its
        // clock fields are replaced below.
        val millis = date.toEpochMillis()
        val zone = TimeZoneType.Default

        // The chosen date with the chosen hour, minute and second
        val selectedTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), zone.zoneId)
            .withHour(time.hourOfDay)
            .withMinute(time.minute)
            .withSecond(time.second)

        // Sent as text in year-month-day hour:minute:second form.
        val extendAt = selectedTime.formatDate("yyyy-MM-dd HH:mm:ss")

        val extend = DataEstimate.Extend(extendReason = reason, extendAt = extendAt)

        listener.onSelectionChanged(fragment, extend)
    }
}

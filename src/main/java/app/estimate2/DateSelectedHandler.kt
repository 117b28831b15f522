/*
 * Writes a picked date into the view model and recomputes the loading state.
 */
package app.estimate2

import app.util.toEpochMillis

/**
 * 날짜 선택 후 상태 업데이트
 */
internal class DateSelectedHandler(private val fragment: EstimateExtendFragment) :
    (org.threeten.bp.ZonedDateTime) -> Unit {
    override fun invoke(date: org.threeten.bp.ZonedDateTime) {
        fragment.viewModel.run {
            startMillis = date.toEpochMillis()
            dateStates.setValue(date)
            // This is true only when a positive start time and a selected time are both set.
            loadingStates.setValue(startMillis > 0 && selectedTime != null)

        }
    }
}

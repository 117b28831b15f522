package app.estimate2

import app.util.toEpochMillis

/**
 * 날짜 선택 후 상태 업데이트
 */
internal class DateSelectedHandler(private val fragment: EstimateExtendFragment) :
    (ie.u_2) -> Unit {
    override fun invoke(date: ie.u_2) {
        fragment.viewModel.run {
            startMillis = date.toEpochMillis()
            dateResults.setValue(date)
            // This uses the same rule as time selection: startMillis must be above zero and a time
            // must be chosen.
            loadingStates.setValue(startMillis > 0 && selectedTime != null)

        }
    }
}

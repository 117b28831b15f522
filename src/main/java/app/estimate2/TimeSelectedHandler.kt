/*
 * Stores a copy of the picked time in the view model, publishes the original, and recomputes the
 * loading state from the start date and time.
 */
package app.estimate2

import app.model.DataTime

/**
 * 시간 선택 후 상태 업데이트
 */
internal class TimeSelectedHandler(private val fragment: EstimateExtendFragment) :
    (DataTime) -> Unit {
    override fun invoke(dataTime: DataTime) {
        fragment.viewModel.run {
            selectedTime = dataTime.copy()
            timeResults.setValue(dataTime)
            loadingStates.setValue(startMillis > 0 && selectedTime != null)

        }
    }
}

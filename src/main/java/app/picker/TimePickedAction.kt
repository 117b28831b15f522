/*
 * Passes a picked DataTime straight on to the wrapped callback.
 */
package app.picker

import app.model.DataTime

class TimePickedAction(
    private val callback: (DataTime) -> Unit
) : Function1<DataTime, Unit> {
    override fun invoke(time: DataTime) {
        callback(time)
    }
}

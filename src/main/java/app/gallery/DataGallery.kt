/*
 * A parcelable gallery entry that pairs an image with a selection state and a number. The
 * isSelected and state properties both read through to stateVal.
 */
package app.gallery

import android.os.Parcelable
import app.marker.ChatModel
import app.media.ImageItem
import kotlinx.parcelize.Parcelize

/**
 * As a data class, its equality includes stateVal and number, so toggling selection makes an
 * otherwise identical entry unequal.
 */
@Parcelize
data class DataGallery(
    val image: ImageItem,
    var stateVal: State = State.Activated,
    var number: Int = 0
) : Parcelable, ChatModel {

    enum class State {
        Activated,
        Selected,
        Disabled
    }

    val isSelected: Boolean
        get() = stateVal == State.Selected

    /** The adapter's and the selection toggle's name for stateVal. */
    var state: State
        get() = stateVal
        set(value) { stateVal = value }
}

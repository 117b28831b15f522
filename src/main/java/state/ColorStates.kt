package state

/** The view states a button's colour list tells apart, each with the state attributes it matches. */
object ColorStates {
    enum class ColorStateKind(val stateAttrs: IntArray) {
        StateSelected(intArrayOf(android.R.attr.state_selected)),
        StateChecked(intArrayOf(android.R.attr.state_checked)),
        StatePressed(intArrayOf(android.R.attr.state_pressed)),
        StateDisabled(intArrayOf(-android.R.attr.state_enabled)),
        StateNormal(intArrayOf()),
    }
}

package state

/** The view states a Jg widget colours, in the order a ColorStateList is built (first match wins; normal last). */
object ColorStates {
    enum class ColorStateKind(val stateAttrs: IntArray) {
        StateSelected(intArrayOf(android.R.attr.state_selected)),
        StateChecked(intArrayOf(android.R.attr.state_checked)),
        StatePressed(intArrayOf(android.R.attr.state_pressed)),
        StateDisabled(intArrayOf(-android.R.attr.state_enabled)),
        StateNormal(IntArray(0)),
    }
}

package state

/**
 * The view states a Jg control colours apart, in the order a ColorStateList matches them (first match wins, so the
 * plain state comes last).
 */
object ColorStates {
    enum class ColorStateKind(val stateAttrs: IntArray) {
        StateSelected(intArrayOf(android.R.attr.state_selected)),
        StateChecked(intArrayOf(android.R.attr.state_checked)),
        StatePressed(intArrayOf(android.R.attr.state_pressed)),
        StateDisabled(intArrayOf(-android.R.attr.state_enabled)),
        StateNormal(intArrayOf())
    }
}

/*
 * Opened or unopened packaging, with values 0 and 1 and a label resource each.
 */
package app.estimate

import com.velveto.dealer.R

enum class PackagingState(val value: Int?, val labelRes: Int) {
    OPENED(0, R.string.phone_state_opened),
    UNOPENED(1, R.string.phone_state_unopened);

    companion object PackagingStateCompanion
}

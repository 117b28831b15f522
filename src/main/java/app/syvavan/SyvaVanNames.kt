package app.syvavan

import app.binding.FragmentSyvaVanBinding
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView

/* The Offer tab's helpers under the names the fragment calls them by, and its views under the helpers' names. */

/** The top bar's clicks (alarm, user, area, order). */
typealias TopBarClickHandler = TabClickHandler

/** The list set-up: layout manager, load more, row clicks. */
typealias InitViewAction = RecyclerSetup

/** The status tab buttons, built once the dealer is loaded. */
typealias DealerInfoLoadedAction = TabButtonsBinder

val FragmentSyvaVanBinding.container get() = layoutContainerStatus
val FragmentSyvaVanBinding.recycler get() = viewRecycler
val FragmentSyvaVanBinding.orderButton get() = viewTxtOrder

fun CompoundDrawableTextView.setMode(checkMode: CompoundDrawableTextView.CheckMode) {
    mode = checkMode
}

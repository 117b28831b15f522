/*
 * Opens an order picker over the view model's order list, preselecting the current tab. A pick
 * stores the order in tabs, passes it to dealTabState.i and dismisses the dialog.
 */
package app.syvavan

import android.content.Context
import app.dialog.OptionDialog

internal class ShowOrderDialogAction(
    private val fragment: SyvaVanFragment
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val tabs = fragment.viewModel.orderList()
        val selectTab = OptionDialog(context, tabs, fragment.viewModel.tabs).apply {
            onSelect = { dialog, order ->
                fragment.viewModel.tabs = order
                fragment.viewModel.dealTabState.i(order)
                dialog.dismiss()
            }
        }
        selectTab.show()
    }
}

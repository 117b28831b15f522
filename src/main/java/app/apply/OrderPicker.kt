package app.apply

import android.content.Context
import app.deal2.DealApplyOrder
import app.dialog.OptionDialog

/** The order button: every DealApplyOrder offered with the selected one marked; a choice is stored and published. */
class OrderPicker(private val fragment: ApplyFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        OptionDialog(context, DealApplyOrder.values().toList(), fragment.viewModel.selectedTab).also { dialog ->
            dialog.onSelect = { _, order ->
                fragment.viewModel.selectedTab = order
                fragment.viewModel.tabs.onNext(order)
                dialog.dismiss()
            }
        }.show()
    }
}

/** Shows the order's label on the order button. */
class OrderLabelUpdater(private val fragment: ApplyFragment, private val order: DealApplyOrder) : (Context) -> Unit {
    override fun invoke(context: Context) {
        fragment.requireBinding().viewTxtOrder.text = order.label(context)
    }
}

/** The filter screen closed: a saved filter (OK) reloads the list from its first page. */
class FilterResultHandler(private val fragment: ApplyFragment) : (base.CloseResult) -> Unit {
    override fun invoke(result: base.CloseResult) {
        if (result.resultCode == base.CloseResult.ResultCode.OK) fragment.refresh()
    }
}

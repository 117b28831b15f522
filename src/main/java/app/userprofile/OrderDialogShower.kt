/*
 * Opens an OptionDialog listing every ReviewOrder value, along with the view model's current
 * selectedType. A choice is stored back as selectedType and passed to regionsLiveData.i, and then
 * the dialog is dismissed.
 */
package app.userprofile

import android.content.Context
import app.dialog.OptionDialog
import deal.review.ReviewOrder

class OrderDialogShower(private val fragment: UserProfileFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val items = ReviewOrder.values().toList()
        val selectedType = fragment.viewModel.selectedType

        OptionDialog(context, items, selectedType).also { dialog ->
            dialog.onSelect = { dialog, value ->
                fragment.viewModel.apply {
                    this.selectedType = value
                    regionsLiveData.i(value)
                }

                dialog.dismiss()
            }
        }.show()
    }
}

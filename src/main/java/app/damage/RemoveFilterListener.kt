/*
 * Handles a tap on a deal-phone chip: it removes that phone from the view model's list, publishes
 * the list again and detaches the chip's view.
 */
package app.damage

import app.phone.DataDealPhone
import app.ui.deferred.ViewUtils

class RemoveFilterListener(
    private val fragment: DealFilterFragment
) : DealPhoneView.PhoneSelectListener {
    override fun onPhoneSelected(self: DealPhoneView, phone: DataDealPhone) {
        val viewModel = fragment.getViewModel()
        if (viewModel.userPhones.contains(phone)) {
            viewModel.userPhones.remove(phone)
        }
        // Publishing makes the phones observer rebuild the chip row from the updated list.
        viewModel.phonesLiveData.setValue(viewModel.userPhones)

        ViewUtils.removeFromParent(self)
    }
}

/*
 * Dispatches a click on one of the extend fragment's views. Sales-method labels toggle their
 * buttons, the date and time labels open pickers, close dismisses, and submit either dismisses or
 * runs SubmitAction.
 */
package app.estimate2

import android.view.View
import app.util.withContext

/**
 * 확장 견적 화면에서 눌린 뷰에 따라 해당 동작을 실행합니다.
 */
internal class DialogClickHandler(
    private val fragment: EstimateExtendFragment,
    private val view: View
) : (Any) -> Unit {
    override fun invoke(ev: Any) {

        val b = with(this.fragment) { binding }


        // Views that match no branch are ignored.
        when (this.view) {
            b.viewTxtSalesMethodBusinessTrip -> b.btnSalesMethodBusinessTrip.toggle()
            b.viewTxtSalesMethodStore -> b.btnSalesMethodStore.toggle()
            b.viewTxtSalesMethodDelivery -> b.btnSalesMethodDelivery.toggle()
            b.viewTxtExtendDate -> fragment.withContext(DatePickerAction(fragment))
            b.viewTxtExtendTime -> fragment.withContext(TimePickerAction(fragment))
            b.btnClose -> fragment.dismiss()
            b.btnSummit -> {
                val listener = fragment.listener
                // Without a listener nothing can receive the result, so submit just closes the
                // dialog.
                if (listener == null) {
                    fragment.dismiss()
                } else {

                    fragment.withContext(SubmitAction(fragment, listener))
                }
            }
        }
    }
}

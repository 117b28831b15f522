/*
 * Builds a ReviewFragment for the current deal. It passes the deal uuid from the fragment's view
 * model in the arguments and turns on automatic dismiss on confirm.
 */
package app.estimate2

import android.os.Bundle
import ui.review.ReviewFragment

class ReviewDialogFactory(val fragment: EstimateFragment) : () -> ReviewFragment {
    override fun invoke(): ReviewFragment {
        val dealUuid = fragment.viewModel.dealUuid
        return ReviewFragment(null).apply {
            arguments = Bundle().apply {
                putString("review_key_deal_uuid", dealUuid)
            }
            dialogOptions.dismissAutoConfirm = true
        }
    }
}

/*
 * Fills the cancel dialog's price and comment from an OfferRecord. It shows either the comment
 * text or a no-comment placeholder, depending on whether the comment is blank.
 */
package app.estimate2

import android.content.Context
import android.view.View
import com.velveto.dealer.R
import ext.getResString
import offer.OfferRecord
import util.addThousandsSeparators
import util.isNotNullOrBlank
import util.setVisibilityIfChanged

class PriceTextBinder(
    val estimate: OfferRecord,
    val dialog: EstimateCancelDialog
) : (Context) -> Unit {

    override fun invoke(c: Context) {
        val isNewOfferComment = !estimate.comment.isNotNullOrBlank()

        // The currency suffix is appended first, and addThousandsSeparators runs on the combined
        // string.
        dialog.binding.txtPrice.text =
            "${estimate.price}${getResString(c, R.string.cm_won)}".addThousandsSeparators()

        dialog.binding.txtComment.run {
            text = estimate.comment
            setVisibilityIfChanged(if (isNewOfferComment) View.GONE else View.VISIBLE)
        }

        // Set opposite to the comment view, so exactly one of the two is visible.
        dialog.binding.viewNoComment.setVisibilityIfChanged(if (isNewOfferComment) View.VISIBLE else View.GONE)
    }
}

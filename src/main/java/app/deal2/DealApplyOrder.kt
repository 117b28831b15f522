/*
 * Lists the deal-request sort orders, each pairing a string resource for its OptionDialog label
 * with a code string whose values skip numbers (0, 1, 2, 4, 6).
 */
package app.deal2

import android.content.Context
import app.dialog.OptionDialog
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import com.velveto.dealer.R

enum class DealApplyOrder(
    id: Int,
    val labelRes: Int,
    val code: String,
) : OptionDialog.LabelProvider {
    RECENCY(1, R.string.deal_apply_order_recency, "0"),
    DEADLINE(2, R.string.deal_apply_order_deadline, "1"),
    APPLY(3, R.string.deal_apply_order_apply, "2"),
    MODEL(4, R.string.deal_apply_order_model, "4"),
    DAMAGE(5, R.string.deal_apply_order_damage, "6");

    /**
     * Resolves the label through the given Context on each call, with orDefaultChars covering a
     * null lookup.
     */
    override fun label(context: Context): String {
        return ResourceUtils.getString(context, labelRes).orDefaultChars()
    }
}

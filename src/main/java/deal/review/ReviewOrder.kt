/*
 * Lists the review sort orders as OptionDialog options, each labelled from a string resource.
 */
package deal.review

import android.content.Context
import com.velveto.dealer.R
import app.dialog.OptionDialog
import app.ui.deferred.orDefaultChars
import util.string

/**
 * id is a plain constructor parameter, not a property; sortKey is stored, 2 for RECENCY and 1 for
 * OLD.
 */
enum class ReviewOrder(
    id: Int, val labelRes: Int, val sortKey: Int
) : OptionDialog.LabelProvider {

    RECENCY(1, R.string.review_order_recency, 2),
    OLD(2, R.string.review_order_old, 1);

    override fun label(context: Context): String {
        return context.string(labelRes).orDefaultChars()
    }
}

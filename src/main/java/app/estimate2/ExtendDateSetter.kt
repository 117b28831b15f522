/*
 * Writes the extend-date menu label by filling the format string resource with the text of the
 * sales method's description resource. The label follows the method this setter was built with.
 */
package app.estimate2

import android.content.Context
import app.dealer.SalesMethod
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import com.velveto.dealer.R

class ExtendDateSetter(
    val fragment: EstimateExtendFragment,
    val salesMethod: SalesMethod,
) : (Context) -> Unit {
    override fun invoke(c: Context) {
        val format = ResourceUtils.getString(c, R.string.estimate_extend_extend_date_format).orDefaultChars()
        fragment.getBinding().viewTxtExtendDateMenu.apply {
            text = format.format(
                ResourceUtils.getString(c, salesMethod.descRes)
            )
        }
    }
}

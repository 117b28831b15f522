/*
 * Sets the phone field's end icon from the given number: on for non-blank input with no current
 * error, off otherwise.
 */
package app.account

import android.content.Context
import app.ext.getDrawableCompat
import app.util.isNotNullOrBlank
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class VerifyIconUpdater(
    private val phoneLayout: TextInputExtLayout,
    private val context: Context
) : Function1<String, Unit> {
    override fun invoke(phoneNumber: String) {
        val verifyIcon = when {
            // A missing inputHelper also counts as no error, while blank input such as spaces
            // always gives off.
            phoneNumber.isNotNullOrBlank() && phoneLayout.inputHelper?.getError() == null ->
                context.getDrawableCompat(R.drawable.ic_jg_verify_on)
            else -> context.getDrawableCompat(R.drawable.ic_jg_verify_off)
        }

        phoneLayout.endIconDrawable = verifyIcon
    }
}

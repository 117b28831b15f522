package app.ui.login

import android.content.Intent
import com.velveto.dealer.R
import com.velveto.dealer.ui.login.LoginActivity
import app.dialog.ConfirmDialog
import error.showError
import app.error.ErrorWrapperException
import app.error.ModelException
import app.util.ResourceUtils
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Class for handling login exceptions
 *
 * @param activity Login activity instance
 */
class LoginErrorHandler(
    /**
     * Login activity instance
     */
    private val activity: LoginActivity
) : (Throwable) -> Unit {

    /**
     * Function that handles login exceptions
     *
     * @param p1 Throwable object that stores login exceptions
     */
    override fun invoke(p1: Throwable) {
        // Check the type of exception and react accordingly
        when (p1) {
            is ModelException.ModelInitException -> {
                // Show the network error message
                val builder = ConfirmDialog.Builder(activity)
                builder.setTitle(R.string.network_error)
                // Formatting with "%s" leaves the message unchanged, and a null message shows as
                // empty text.
                builder.message = String.format("%s", p1.message ?: "")
                builder.setPositiveText(R.string.cm_ok)
                builder.onNegative = DismissDialogAction
                val dialog = builder.build()
                // With cancel and outside-touch both disabled, the dialog closes only through its
                // buttons.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            is ModelException.WrappedModelException -> {
                // Show a network failure message depending on the cause
                val builder = ConfirmDialog.Builder(activity)
                builder.setTitle(R.string.network_fail)
                // Timeouts and unresolved hosts get their own messages; any other cause gets the
                // common one.
                builder.message = when (p1.cause) {
                    is SocketTimeoutException -> ResourceUtils.getText(R.string.network_fail_timeout).toString()
                    is UnknownHostException -> ResourceUtils.getText(R.string.network_fail_unknown_host).toString()
                    else -> ResourceUtils.getText(R.string.network_fail_common).toString()
                }
                builder.setPositiveText(R.string.cm_ok)
                builder.onNegative = CloseDialogAction
                val dialog = builder.build()
                // As above, back presses and outside touches cannot close this dialog.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            is ErrorWrapperException.EmptyErrorException -> {
                // Navigate to the partnership activity
                activity.startActivityForResult(Intent().setClassName(activity, "com.velveto.dealer.ui.partner.PartnershipActivity"), 1002)
            }
            else -> {
                // Show a generic error message if the exception is not one of the above
                activity.showError(p1)
            }
        }
    }

}

/*
 * Sends the entered phone number and auth number for verification and reports the outcome through
 * three handlers, with the subscription owned by the fragment.
 */
package app.account

import android.content.Context
import app.api.AuthApi
import app.ext.addDisposable
import app.ext.ioToMain
import app.net.ApiCalls
import app.response.ResponseMapper
import app.util.getTextString
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import java.util.HashMap
import fentarix.subscribeBy

class SendVerifyCodeAction(
    private val phoneLayout: TextInputExtLayout,
    private val authLayout: TextInputExtLayout,
    private val presenter: AccountFragment
) : Function1<Context, Unit> {

    override fun invoke(context: Context) {
        // Text is read when the action is invoked, so edits made after the button's checks are
        // included.
        val phoneNumber = phoneLayout.editText.getTextString()
        val authNumber = authLayout.editText.getTextString()

        val params = HashMap<String, Any>()
        params["phone_no"] = phoneNumber
        params["sent_verify_no"] = authNumber
        val request = ApiCalls.verifyAuthNumber(params)

        // The captured phoneNumber goes to SetPhoneNumberAction, so it is the value from this
        // request, not the field's later text.
        request.flatMap(ApiCalls.parseResponse).ioToMain().subscribeBy(
            ApiErrorHandler(presenter),
            SetPhoneNumberAction(presenter, phoneNumber),
            ShowInfoDialog(context)
        ).addDisposable(presenter)
    }
}

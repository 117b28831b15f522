/*
 * Handles a click on the account screen by comparing the clicked view with the fragment's binding
 * views; the first match wins and an unmatched view does nothing. The branches switch modes or
 * phone steps on the fragment, request or verify an auth number, toggle marketing, log out, or
 * save. Saving reads the fragment's view model, sends only the changed fields, then refetches the
 * account before SaveCompleteAction runs. Each subscription is added to the fragment through
 * addDisposable.
 */
package app.account

import android.view.View
import app.api.PhoneApi
import app.dialog.ConfirmDialog
import app.error.handleApiException
import app.ext.addDisposable
import app.ext.checkApiResponse
import app.ext.finish
import app.ext.getTextCompat
import app.ext.ioToMain
import app.ext.ioToMainCompletable
import app.ext.request
import app.ext.runWithContext
import app.net.ApiCalls
import app.picker.SelectionRequest
import app.response.ResponseMapper
import app.util.formatPhoneNumber
import app.util.getTextString
import com.velveto.dealer.R
import java.util.HashMap
import app.network.ApiFactory
import fentarix.subscribeBy
import io.reactivex.rxjava3.core.Completable

class ButtonClickAction(
    private val presenter: AccountFragment,
    private val view: View
) : Function1<Any, Unit> {
    override fun invoke(any: Any) {
        // binding!! throws if the binding is gone, so this must only run while the fragment's
        // views exist.
        if (view == presenter.binding!!.backBtn) {
            presenter.finish()
        } else if (view == presenter.binding!!.changePasswordBtn) {
            // Mode 2 is the one in which the save branch also checks and sends a new password.
            presenter.setMode(2)
        } else if (view == presenter.binding!!.changePhoneBtn) {
            presenter.setPhoneStep(2)
        } else if (view == presenter.binding!!.sendAuthNumberBtn) {
            val context = presenter.context
            if (context != null) {
                val phoneLayout = presenter.binding!!.layoutInputPhoneNew
                // Proceeds only when validateInput returns false, the same sense the save branch
                // uses when it returns early on true.
                if (!phoneLayout.validateInput(true)) {
                    val phoneNumber = phoneLayout.editText.getTextString()
                    if (phoneNumber == presenter.viewModel.phone) {
                        // the entered number is already the verified one
                        val message = context.getTextCompat(R.string.account_already_verified_phone_number_alert_msg)
                        val builder = ConfirmDialog.Builder(context)
                        builder.message = message
                        builder.subMessage = null
                        builder.delay = 0L
                        builder.setPositiveText(R.string.cm_ok)
                        builder.positiveListener = null
                        builder.build().show()
                    } else {
                        // The auth-number request sends the number under user_phone_no, while
                        // verification sends it as phone_no.
                        val params = HashMap<String, Any>()
                        params["user_phone_no"] = phoneNumber
                        ApiCalls.sendAuthNumber(params).flatMap(ApiCalls.parseResponse)
                            .ioToMain().subscribeBy(
                            AuthNumberRequestErrorHandler(presenter), {}, ShowOkMessageDialog(context)
                        ).addDisposable(presenter)
                    }
                }
            }
        } else if (view == presenter.binding!!.verifyAuthNumberBtn) {
            val phoneLayout = presenter.binding!!.layoutInputPhoneNew
            if (!phoneLayout.validateInput(true)) {
                val authLayout = presenter.binding!!.layoutInputAuthNumber
                if (!authLayout.validateInput(true)) {
                    presenter.runWithContext(SendVerifyCodeAction(phoneLayout, authLayout, presenter))
                }
            }
        } else if (view == presenter.binding!!.marketingLayout) {
            // Tapping the whole row flips the toggle; MarketingToggleAction then stores the new
            // state in the view model.
            presenter.binding!!.marketingToggleBtn.toggle()
        } else if (view == presenter.binding!!.selectBtn) {
            val builder = SelectionRequest.Builder()
            builder.mode = SelectionRequest.Mode.SINGLE
            builder.onSelected(SelectionResultAction)
            builder.build().request().subscribe().addDisposable(presenter)
        } else if (view == presenter.binding!!.logoutBtn) {
            // Logout empties the stored token; only completion is handled here, by LogoutAction.
            presenter.viewModel.logout().ioToMainCompletable().subscribeBy(onComplete = LogoutAction)
                .addDisposable(presenter)
        } else if (view == presenter.binding!!.saveBtn) {
            // collect only the values that were changed
            val params = HashMap<String, Any?>()
            // In mode 2, a failed field or a mismatch returns before any request, so nothing is
            // sent.
            if (presenter.mode == 2) {
                val passwordLayout = presenter.binding!!.layoutInputPwNew
                if (passwordLayout.validateInput(true)) {
                    return
                }
                val passwordConfirmLayout = presenter.binding!!.layoutInputPwNewConfirm
                if (passwordConfirmLayout.validateInput(true)) {
                    return
                }
                // The confirm field must repeat the new password; only the first password is sent.
                if (passwordLayout.editText.getTextString() != passwordConfirmLayout.editText.getTextString()) {
                    passwordConfirmLayout.error = presenter.getString(R.string.account_password_not_match)
                    return
                }
                params["password"] = passwordLayout.editText.getTextString()
            }
            val phone = presenter.viewModel.phone
            val newPhone = presenter.viewModel.newPhone
            // Phone is sent only when newPhone differs from phone; two equal strings add no
            // phone_no key.
            if (phone != newPhone) {
                params["phone_no"] = newPhone.formatPhoneNumber()
            }
            val originalMarketing = presenter.viewModel.originalMarketing
            val marketingOn = presenter.viewModel.marketingOn
            // Marketing is sent only if the toggle ended away from the loaded value; toggling
            // twice leaves it out.
            if (originalMarketing != marketingOn) {
                params["is_marketing_on"] = marketingOn
            }
            // An empty map, such as outside mode 2 with nothing changed, shows ShowNotChangedAlert
            // instead of calling the API.
            if (params.isEmpty()) {
                presenter.runWithContext(ShowNotChangedAlert)
            } else {
                val onComplete = SaveCompleteAction(presenter)
                // The two requests run one after the other: the account update, then the refetch
                // from createSaveRequest.
                val sources = arrayOfNulls<Completable>(2)
                val updateRequest = ApiFactory.accountApi
                    .updateAccount(params).checkApiResponse()
                // ignoreElements drops the update's payload, so only its completion or error is
                // kept for the chain.
                sources[0] = updateRequest.ignoreElements()
                sources[1] = presenter.viewModel.createSaveRequest()
                // concatArray subscribes to the refetch only after the update completes; an error
                // in either stops the chain and goes to handleApiException, so SaveCompleteAction
                // runs only after both succeed.
                Completable.concatArray(*sources.requireNoNulls()).ioToMainCompletable().subscribeBy(
                    presenter::handleApiException,
                    onComplete
                ).addDisposable(presenter)
            }
        }
    }
}

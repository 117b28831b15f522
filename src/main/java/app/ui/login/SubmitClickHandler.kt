/*
 * Handles clicks on the login-help screen by comparing the clicked view by identity with the
 * close, find-ID and find-password buttons. Close navigates back. Each find button validates its
 * inputs, puts them in a parameter map, and builds a lookup request through RequestBuilder, JSON
 * conversion, response mapping and ioToMain. It then subscribes with error and success handlers
 * and binds the subscription to the fragment. A click on any other view does nothing, and the
 * invoke argument is never read.
 */
package app.ui.login

import android.view.View
import app.network.RequestBuilder
import app.network.withKind
import app.response.ResponseMapper
import app.ui.deferred.ViewUtils
import app.util.bindTo
import app.util.ioToMain
import app.util.navigateBack
import app.util.toJsonObjects
import app.chat3.LookupKinds
import app.chat3.ResultMapper2
import fentarix.subscribeByObservable

class SubmitClickHandler(
    private val fragment: LoginHelpFragment,
    private val clickedView: View
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val binding = fragment.binding

        if (clickedView === binding.btnClose) {
            fragment.navigateBack()
            return
        }
        if (clickedView === binding.btnFindId) {
            // If the fragment has no context, the click is dropped before any validation.
            val ctx = fragment.context ?: return
            val phoneInput = binding.layoutInputPhoneForId

            // The request is sent only when validateInput(true) returns false for the phone field.
            if (!phoneInput.validateInput(true)) {
                val phone = ViewUtils.getTextString(phoneInput.editText)

                fragment.viewModel.let {
                    val params = hashMapOf<String, String>()
                    params["phone_no"] = phone

                    val obs = RequestBuilder(params)
                        .withKind(LookupKinds.ID_LOOKUP)
                        .toJsonObjects()
                        .withKind<String>(ResponseMapper.MAP_USER)
                        .ioToMain()

                    val subscription = obs.subscribeByObservable(
                        onError = ApiExceptionHandler(fragment),
                        onNext = FindIdHelpAction(ctx)
                    )
                    subscription.bindTo(fragment)
                }
            }
            return
        }
        if (clickedView === binding.btnFindPassword) {
            val ctx = fragment.context ?: return
            val userIdInput = binding.layoutInputIdForPw
            val phoneInput = binding.layoutInputPhoneForPw

            // Because && short-circuits, the phone field is validated only when the user ID check
            // returns false, and the request goes out only when both return false.
            if (!userIdInput.validateInput(true) && !phoneInput.validateInput(true)) {
                val userId = ViewUtils.getTextString(userIdInput.editText)
                val phone = ViewUtils.getTextString(phoneInput.editText)

                fragment.viewModel.let {
                    val params = hashMapOf<String, String>()
                    params["user_id"] = userId
                    params["phone_no"] = phone

                    // Unlike the ID branch, this response is mapped with CONFIG_FLAG rather than
                    // MAP_USER, and errors go to FragmentApiExceptionHandler instead of
                    // ApiExceptionHandler.
                    val obs = RequestBuilder(params)
                        .withKind(LookupKinds.PASSWORD_LOOKUP)
                        .toJsonObjects()
                        .withKind<String>(ResultMapper2.CONFIG_FLAG)
                        .ioToMain()

                    val subscription = obs.subscribeByObservable(
                        onError = FragmentApiExceptionHandler(fragment),
                        onNext = FindPasswordHelpAction(ctx)
                    )
                    subscription.bindTo(fragment)
                }
            }
            return
        }
    }
}

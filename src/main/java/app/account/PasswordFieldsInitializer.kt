/*
 * Sets up the phone and password input layouts of the host's binding when invoked with a Context.
 * Each layout gets a background built from the host's button style, a validator, an error handler
 * and an input-changed callback that swaps the end icon. The phone layout uses separate handler
 * classes, while the password layout uses inline lambdas. The password edit text's hint comes from
 * a format resource.
 */
package app.account

import android.content.Context
import app.input.ValidationResult
import app.ui.deferred.isNotNullOrBlank
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import app.util.buildButtonStyle
import app.util.setInputState
import com.velveto.dealer.R

class PasswordFieldsInitializer(private val host: AccountFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val backgroundDrawable = host.buildButtonStyle(context)

        with(host.binding.phoneLayout) {
            background = backgroundDrawable.build()
            validator = PhoneFormValidator(this)
            setErrorHandler(PasswordErrorHandler(this))
            setOnInputChangedCallback(VerifyIconUpdater(this, context))
        }

        // The format gets 8 and 20 as its two arguments, so a format string with more placeholders
        // would make String.format throw.
        host.binding.passwordEditText.hint = String.format(
            ResourceUtils.getString(
                context,
                R.string.hint_input_password_detail_format
            ).orDefaultChars(), 8, 20
        )

        with(host.binding.passwordLayout) {
            background = backgroundDrawable.build()
            validator = AuthNumberValidator(host, this)
            setErrorHandler { ctx, validationResult ->
                val error = buildString {
                    append(ctx.getString(R.string.cm_password_confirm))
                    append(" ")
                    append(ctx.getString(R.string.cm_input))
                }

                // Only Blank maps to a specific message; every other result passes null as the
                // message, leaving setInputState with just the generic label.
                val msg = when (validationResult) {
                    is ValidationResult.Blank -> {
                        ResourceUtils.getString(ctx, R.string.input_error_not_empty_user_pw)
                    }

                    else -> null
                }

                setInputState(validationResult, error, msg)
            }

            // Verified icon only for non-blank input without a validation error
            setOnInputChangedCallback { e ->
                val noValid = isNotNullOrBlank(e) && inputHelper?.getValidationResult() == null
                endIconDrawable = if (noValid) {
                    ResourceUtils.getDrawable(context, R.drawable.ic_jg_verify_on)
                } else {
                    ResourceUtils.getDrawable(context, R.drawable.ic_jg_verify_off)
                }
            }
        }
    }
}

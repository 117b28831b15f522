/*
 * When invoked, sets up the phone input layout with a background built from the host's button
 * style and an EmptyPasswordValidator. Its error handler builds a label from two joined strings
 * and picks a message for setInputState.
 */
package app.account

import android.content.Context
import app.input.ValidationResult
import app.util.ResourceUtils
import app.util.buildButtonStyle
import app.util.setInputState
import com.velveto.dealer.R

class PhoneFieldInitializer(private val host: AccountFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        with(host.binding.phoneInputLayout) {
            background = buildButtonStyle(context).build()
            validator = EmptyPasswordValidator(this)
            setErrorHandler { ctx, validationResult ->
                val errorMsg = buildString {
                    append(ctx.getString(R.string.cm_cell_phone_number))
                    append(" ")
                    append(ctx.getString(R.string.cm_input))
                }

                // Blank and Empty each get their own message; any other result passes null, so
                // setInputState has only the label.
                val msg = when (validationResult) {
                    is ValidationResult.Blank -> {
                        ResourceUtils.getString(ctx, R.string.input_error_not_empty_cell_phone)
                    }

                    is ValidationResult.Empty -> {
                        ResourceUtils.getString(ctx, R.string.input_error_phone_number)
                    }

                    else -> null
                }

                setInputState(validationResult, errorMsg, msg)
            }
        }
    }
}

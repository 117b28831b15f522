package app.extension

import android.content.Context
import app.input.ValidationResult
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import util.resetInputError
import util.setInputError

/** The text of a string resource, or null when there is none. */
fun Context.getTextOrNull(id: Int): CharSequence? = if (id == 0) null else getText(id)

/** Shows the field's error: the specific message for the result when there is one, the generic one otherwise. */
fun TextInputExtLayout.showInputErrorMessage(result: ValidationResult, message: CharSequence, specific: CharSequence?) =
    setInputError(result, message, specific)

/** The validators' hook for a result the field itself answers (surrogate characters): the shown error goes. */
fun TextInputExtLayout.showInputError(result: ValidationResult) = resetInputError(result)

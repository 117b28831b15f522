package text

import android.widget.EditText
import app.ui.deferred.ViewUtils

/** The field's text, empty when there is no field. */
fun EditText?.value(): String = ViewUtils.getTextString(this)

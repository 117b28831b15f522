package ext

import android.widget.EditText

/** The field's text, empty when there is no field or no text. */
val EditText?.textString: String get() = this?.text?.toString().orEmpty()

package app.ui.deferred

import android.widget.EditText

/** The offer dialog's call form of ViewUtils.getTextString. */
fun EditText.getTextString(): String = text?.toString().orEmpty()

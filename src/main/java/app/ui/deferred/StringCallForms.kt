package app.ui.deferred

/** isNotNullOrBlank in the call form that passes the text. */
fun isNotNullOrBlank(text: CharSequence?): Boolean = text.isNotNullOrBlank()

package text

import app.ui.deferred.orDefaultChars as defaultChars

/** The call form under this package of app.ui.deferred.orDefaultChars. */
fun CharSequence?.orDefaultChars(defaultValue: CharSequence = ""): String = defaultChars(defaultValue)

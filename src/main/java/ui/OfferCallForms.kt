package ui

import android.view.View
import app.ui.deferred.addThousandsSeparators as separated
import app.ui.deferred.isNotNullOrBlank as notBlank
import app.ui.deferred.orDefaultChars as orChars
import app.ui.deferred.setVisibilityIfChanged

/* The text and view call forms the offer list imports from ui; each is the app.ui.deferred helper. */

fun String?.addThousandsSeparators(): String = separated()

fun CharSequence?.isNotNullOrBlank(): Boolean = notBlank()

fun CharSequence?.orDefaultChars(): String = orChars()

fun View?.updateVisibility(flag: Int) = setVisibilityIfChanged(flag)

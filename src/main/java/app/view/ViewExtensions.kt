package app.view

import android.view.View
import app.ui.deferred.setVisibilityIfChanged

/** setVisibilityIfChanged under the name the inbox rows call. */
fun View.visibilityIfChanged(flag: Int) = setVisibilityIfChanged(flag)

fun View.setVisibilityIfChanged(flag: Int) = visibilityIfChanged(flag)

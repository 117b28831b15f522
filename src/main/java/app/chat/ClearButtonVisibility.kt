/*
 * A (String) -> Unit callback that shows the screen's clear button for non-blank text, otherwise
 * setting it INVISIBLE so it keeps its space.
 */
package app.chat

import android.view.View
import app.ui.deferred.ViewUtils
import app.ui.deferred.isNotNullOrBlank

class ClearButtonVisibility(val screen: ChatGroupChannelScreen) : (String) -> Unit {
    override fun invoke(newText: String) {
        ViewUtils.setVisibilityIfChanged(ChatGroupChannelScreen.requireBinding(screen).clearButton, if (newText.isNotNullOrBlank()) View.VISIBLE else View.INVISIBLE)
    }
}

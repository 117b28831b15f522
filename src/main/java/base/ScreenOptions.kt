package base

import androidx.activity.OnBackPressedCallback

/** A screen's back-press flag: enabled, the screen closes on back press. */
class ScreenOptions(private val handler: OnBackPressedCallback) {
    var enabled: Boolean
        get() = handler.isEnabled
        set(value) { handler.isEnabled = value }
}

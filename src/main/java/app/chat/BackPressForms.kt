package app.chat

import androidx.activity.OnBackPressedCallback

/** isEnabled under the name the chat screen factories set it by. */
var OnBackPressedCallback.enabled: Boolean
    get() = isEnabled
    set(value) { isEnabled = value }

package app.chat

import android.view.View
import app.chat2.MessageAdapter
import app.ui.deferred.ViewUtils
import com.velveto.dealer.databinding.ChatChannelBinding
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

// The room's input bar under the names its handlers use.

/** The message field (a text input layout) under the send handler's name. */
val ChatChannelBinding.messageInputLayout: TextInputExtLayout get() = inputMessage

/** The message field's typing callback: it shows the clear button while there is text. */
typealias ChatGroupChannelInputListener = ClearButtonVisibility

fun TextInputExtLayout.setOnInputChangedCallback(callback: (String) -> Unit) =
    setOnInputChangedCallback { text: CharSequence? -> callback(text?.toString().orEmpty()) }

/** Draws the list's rows anew (the room sets it up before it becomes the list's adapter). */
fun MessageAdapter.setUp() = notifyDataSetChanged()

fun View.setVisibilityIfChanged(visibility: Int) = ViewUtils.setVisibilityIfChanged(this, visibility)

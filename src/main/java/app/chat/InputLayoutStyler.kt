/*
 * Styles the chat input row when given a Context. It sets drawn backgrounds on the send layout and
 * the message field, clears the field, attaches its change listener, and hides the attachment
 * layout. Each call replaces the earlier backgrounds and adds the listener again.
 */
package app.chat

import android.content.Context
import android.view.View
import app.util.buildButtonStyle
import com.velveto.dealer.R

class InputLayoutStyler(val fragment: ChatGroupChannelScreen) : (Context) -> Unit {
    override fun invoke(p1: Context) {
        // The send button has a transparent stroke and background in both states and a white
        // ripple, so only the touch feedback is visible. Its corners use the default button
        // radius.
        fragment.binding.layoutSend.background = fragment.binding.layoutSend.buildButtonStyle(
            p1,
            strokeColorRes = R.color.color_transparent,
            strokeColorDisableRes = R.color.color_transparent,
            backgroundColorRes = R.color.color_transparent,
            backgroundColorDisableRes = R.color.color_transparent,
            rippleColorRes = R.color.color_white,
            cornerRadiusRes = R.dimen.button_radius_default
        ).build()
        // The message field is transparent in every part, ripple included. It is given no corner
        // radius.
        fragment.binding.inputMessage.background = fragment.binding.inputMessage.buildButtonStyle(
            p1,
            strokeColorRes = R.color.color_transparent,
            strokeColorDisableRes = R.color.color_transparent,
            backgroundColorRes = R.color.color_transparent,
            backgroundColorDisableRes = R.color.color_transparent,
            rippleColorRes = R.color.color_transparent
        ).build()
        // The text is reset without firing input events, and this happens before the listener is
        // attached below, so the reset never reaches ChatGroupChannelInputListener.
        fragment.binding.inputMessage.setTextWithIgnoreEvent("")
        fragment.binding.inputMessage.setOnInputChangedCallback(ChatGroupChannelInputListener(fragment))
        // INVISIBLE keeps the attachment layout's space in the row, where GONE would let the other
        // views move into it.
        fragment.binding.layoutAttachment.setVisibilityIfChanged(View.INVISIBLE)
    }
}

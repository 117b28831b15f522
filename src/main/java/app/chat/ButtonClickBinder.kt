/*
 * Given a context, makes taps on the screen's title view run a TitleClickListener built with that
 * context.
 */
package app.chat

import android.content.Context

class ButtonClickBinder(instance: ChatGroupChannelScreen) : (Context) -> Unit {
    val screen = instance

    override fun invoke(c: Context) {
        screen.requireBinding().titleView.setOnClickListener(TitleClickListener(c))
    }
}

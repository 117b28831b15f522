package app.chat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The text send once the channel's deal allows chatting: emits false when it doesn't (or there is no channel or
 * no text), else whether the channel took the message.
 */
class SendTextCheck(private val fragment: ChatGroupChannelScreen, private val message: String) : Function<Boolean, Observable<Boolean>> {
    override fun apply(enabled: Boolean): Observable<Boolean> {
        val channel = fragment.viewModel.currentChannel
        return if (!enabled || channel == null || message.isBlank()) {
            Observable.just(false)
        } else {
            Observable.create(ChatTaskRunner(channel, message, fragment.viewModel))
        }
    }
}

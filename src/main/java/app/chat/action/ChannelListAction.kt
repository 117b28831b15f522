package app.chat.action

import app.push.PushRepository
import io.reactivex.rxjava3.functions.Action

/** The chat list's first step: the stored pushes are read again, so the alarm badge counts the current ones. */
object ChannelListAction : Action {
    override fun run() = PushRepository.refreshCache()
}

package app.autochat

import app.dealer.DealerInfo
import app.subject.Subject
import viewmodel.BaseViewModel

/** The auto-chat settings of the signed-in dealer: its switch (0 off, 1 on) and message, each published on its stream. */
class AutoChatModel : BaseViewModel() {
    @JvmField var dealerInfo = DealerInfo()
    @JvmField var autoChatEnabled: Int = 0
    @JvmField var autoChatMessage: String = ""
    @JvmField val enabledSubject = Subject<Int>()
    @JvmField val messageSubject = Subject<String>()
}

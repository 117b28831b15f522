package home

import app.ui.headup.ChatHeadView
import app.ui.headup.PushHeadUpView
import app.chat.data.ChatPushData
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.ui.main.MainActivity

/** A tap on a service push's head-up: the banner hides and Main runs the push (its dialog or screen). */
class ServicePushClickListener(private val activity: MainActivity) : PushHeadUpView.PushHeadUpListener {
    override fun onPushClick(view: PushHeadUpView, push: PushEntity) {
        view.sneaker?.hide()
        activity.executeServicePush(push)
    }
}

/** A tap on a chat push's head-up: the banner hides and Main opens the chat. */
class ChatPushClickListener(private val activity: MainActivity) : ChatHeadView.ChatHeadListener {
    override fun onHeadClick(view: ChatHeadView, data: ChatPushData) {
        view.sneaker?.hide()
        activity.openChatRoom(data)
    }
}

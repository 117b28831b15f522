package app.chat

import androidx.fragment.app.FragmentActivity
import app.cache.sync.AppConfig
import app.cache.sync.ChannelEventManager
import app.cache.sync.MessageCache
import app.chat.data.ChatMessage
import app.restart.RestartHelper
import com.jakewharton.threetenabp.AndroidThreeTen
import com.sendbird.android.ChatServer
import com.sendbird.android.SendBird
import com.sendbird.android.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.StartJobsTest.Companion.await

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatGroupChannelScreenTest {


    @Test
    fun roomListsSentTextAsMineAndAnotherMembersAsTheirs() {
        AndroidThreeTen.init(RuntimeEnvironment.getApplication())
        RestartHelper.application = RuntimeEnvironment.getApplication()
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        val server = ChatServer.get().apply { reset() }
        server.createChannel("ch-1", "Deal chat", null, """{"deal_uuid":"u-1","offer_id":7}""", null, listOf("d-501", "customer1"), null)
        SendBird.init("app", null)
        var connected: User? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        AppConfig.setup(await { connected }.userId) // as Main starts the sync layer

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ChatRoomFragmentFactory("ch-1").invoke() as ChatGroupChannelScreen
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        await { screen.viewModel.channel }
        screen.viewModel.booleanLiveData.onNext(true) // the channel's deal is open for chat

        screen.binding.inputMessage.editText!!.setText("hi there")
        screen.binding.sendButton.performClick()
        val mine = await { screen.messageManager.getMessages()?.firstOrNull() } as ChatMessage.UserMessage
        assertEquals("hi there" to true, mine.message to mine.isSentByMe())
        assertEquals("", screen.binding.inputMessage.editText!!.text.toString())

        server.postMessage("ch-1", "customer1", "hello")
        await { screen.messageManager.getMessages()?.takeIf { it.size == 2 } }
        val theirs = screen.messageManager.getMessages()!!.first() as ChatMessage.UserMessage
        assertEquals("hello" to false, theirs.message to theirs.isSentByMe())
        screen.binding.viewRecycler.measure(0, 0); screen.binding.viewRecycler.layout(0, 0, 480, 800)
        val row = screen.binding.viewRecycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("hello", row.findViewById<android.widget.TextView>(com.velveto.dealer.R.id.item_chat_room_msg_user_other_txt_msg).text.toString())
    }
}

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
import start.StartJobsTest.Companion.idle

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatGroupChannelScreenTest {


    private val server = ChatServer.get()

    private val url = "ch-${System.nanoTime()}" // each test's own, as the sync layer's store outlives a test

    /** The room of channel [url] (where customer1 posted [texts]) hosted by an activity, its deal open for chat. */
    private fun openRoom(vararg texts: String): ChatGroupChannelScreen {
        AndroidThreeTen.init(RuntimeEnvironment.getApplication())
        RestartHelper.application = RuntimeEnvironment.getApplication()
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        server.reset()
        server.createChannel(url, "Deal chat", null, """{"deal_uuid":"u-1","offer_id":7}""", null, listOf("d-501", "customer1"), null)
        texts.forEach { server.postMessage(url, "customer1", it) }
        SendBird.init("app", null)
        var connected: User? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        AppConfig.setup(await { connected }.userId) // as Main starts the sync layer

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ChatRoomFragmentFactory(url).invoke() as ChatGroupChannelScreen
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        await { screen.viewModel.channel }
        screen.viewModel.booleanLiveData.onNext(true) // the channel's deal is open for chat
        return screen
    }

    @Test
    fun roomListsSentTextAsMineAndAnotherMembersAsTheirs() {
        val screen = openRoom()
        screen.binding.inputMessage.editText!!.setText("hi there")
        screen.binding.sendButton.performClick()
        val mine = await { screen.messageManager.getMessages()?.firstOrNull() } as ChatMessage.UserMessage
        assertEquals("hi there" to true, mine.message to mine.isSentByMe())
        assertEquals("", screen.binding.inputMessage.editText!!.text.toString())

        server.postMessage(url, "customer1", "hello")
        await { screen.messageManager.getMessages()?.takeIf { it.size == 2 } }
        val theirs = screen.messageManager.getMessages()!!.first() as ChatMessage.UserMessage
        assertEquals("hello" to false, theirs.message to theirs.isSentByMe())
        screen.binding.viewRecycler.measure(0, 0); screen.binding.viewRecycler.layout(0, 0, 480, 800)
        val row = screen.binding.viewRecycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("hello", row.findViewById<android.widget.TextView>(com.velveto.dealer.R.id.item_chat_room_msg_user_other_txt_msg).text.toString())
    }

    @Test
    fun aTextTheCollectionResendsDoesNotGoBackIntoTheFieldOneItDoesNotResendDoes() {
        val screen = openRoom()
        val field = screen.binding.inputMessage.editText!!
        server.setNetworkDown(true) // the send fails with a network error: the collection's resender sends it again
        field.setText("again")
        screen.binding.sendButton.performClick()
        await { screen.viewModel.channel!!.let { synchronized(it.lock) { it.failedMessages.firstOrNull() } } }
        server.setNetworkDown(false)
        await { screen.messageManager.getMessages()?.singleOrNull { (it as ChatMessage.UserMessage).message == "again" } }
        assertEquals("", field.text.toString())

        SendBird.disconnect(null) // a send without a connection fails for good
        Thread.sleep(600) // the click stream lets one click through each 500 ms
        field.setText("later")
        screen.binding.sendButton.performClick()
        assertEquals("later", await { field.text.toString().ifEmpty { null } })
    }

    /** The positions of the rows that show their day header, as laid out (newest first). */
    private fun rowsWithHeader(screen: ChatGroupChannelScreen): List<Int> {
        val recycler = screen.binding.viewRecycler
        idle() // the layout, and the visibility steps the rows post
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .filter { it.findViewById<android.view.View>(com.velveto.dealer.R.id.include_chat_room_date).visibility == android.view.View.VISIBLE }
            .map { recycler.getChildAdapterPosition(it) }.sorted()
    }

    @Test
    @Config(qualifiers = "h4000dp") // a screen that shows every row
    fun dayHeaderShowsOnlyAboveTheOldestMessageOfTheDay() {
        val screen = openRoom(*Array(25) { "m$it" }) // one day
        await { screen.messageManager.getMessages()?.takeIf { it.size == 20 } }
        assertEquals(listOf(19), rowsWithHeader(screen))
        screen.binding.viewRecycler.smoothScrollBy(0, -50) // the user scrolls: the older page joins after the oldest row
        await { screen.messageManager.getMessages()?.takeIf { it.size == 25 } }
        assertEquals(listOf(24), rowsWithHeader(screen))
        server.deleteMessage(url, screen.messageManager.getMessages()!!.last().getMessageId()) // the oldest row goes
        await { screen.messageManager.getMessages()?.takeIf { it.size == 24 } }
        assertEquals(listOf(23), rowsWithHeader(screen))
    }
}

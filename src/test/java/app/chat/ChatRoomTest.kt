package app.chat

import android.os.Looper
import app.cache.sync.ChangeType
import app.chat.data.ChatMessage
import com.sendbird.android.ChatServer
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatRoomTest {

    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun roomSendsTextAsMineAndShowsAnotherMembersMessageAsTheirs() {
        val server = ChatServer.get().apply { reset() }
        server.createChannel("ch-9", "Deal chat", null, """{"deal_uuid":"u-1","offer_id":7}""", null, listOf("d-501", "customer1"), null)
        SendBird.init("app", null)
        var connected: Any? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        await { connected }
        var channel: GroupChannel? = null
        GroupChannel.getChannel("ch-9") { ch, _ -> channel = ch }
        val room = await { channel }

        val manager = ChatManager()
        val sent = manager.pendingEventLiveData
            .filter { it.state == ChatMessage.MessageState.SUCCEEDED && it.channel == ChangeType.INSERT }
            .map { batch -> batch.messages.mapNotNull { ChatMessage.fromSdkMessage(it, batch.state) } }
            .test()
        manager.connectChannel(room).test().assertComplete()
        await { manager.channel }

        val result = Observable.create(ChatTaskRunner(room, "hi there", manager)).test()
        await { result.values().firstOrNull() }
        assertTrue(result.values().first())
        val mine = await { sent.values().flatten().firstOrNull() } as ChatMessage.UserMessage
        assertEquals("hi there", mine.message)
        assertTrue(mine.isSentByMe())

        server.postMessage("ch-9", "customer1", "hello")
        val theirs = await { sent.values().flatten().getOrNull(1) } as ChatMessage.UserMessage
        assertEquals("hello", theirs.message)
        assertFalse(theirs.isSentByMe())
    }
}

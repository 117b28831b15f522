/*
 * Checks whether a chat message built from the SDK's message knows if the signed-in user sent it,
 * and how the time comparator orders messages. The test resets the chat server and creates a
 * two-member channel. It connects as d-501 and fetches the channel. It then wraps one message
 * posted by customer1 and one sent through the channel, both marked as succeeded.
 */
package app.chat

import app.chat.data.ChatMessage
import app.chat2.MessageTimeComparator
import com.sendbird.android.BaseMessage
import com.sendbird.android.ChatServer
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartJobsTest.Companion.await

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatMessageTest {


    @Test
    fun anotherMembersMessageIsTheirsAndMineIsMineNewestFirst() {
        val server = ChatServer.get().apply { reset() }
        server.createChannel("ch-1", "Deal chat", null, """{"deal_uuid":"u-1","offer_id":7}""", null, listOf("d-501", "customer1"), null)
        SendBird.init("app", null)
        var connected: Any? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        // Waits for the connect callback to store the user before the channel is fetched and a
        // message is sent through it.
        await { connected }
        var channel: GroupChannel? = null
        GroupChannel.getChannel("ch-1") { ch, _ -> channel = ch }
        val room = await { channel }

        val theirs = ChatMessage.fromSdkMessage(server.postMessage("ch-1", "customer1", "hello"), ChatMessage.MessageState.SUCCEEDED)!!
        var sent: BaseMessage? = null
        room.sendUserMessage("hi there") { message, _ -> sent = message }
        val mine = ChatMessage.fromSdkMessage(await { sent }, ChatMessage.MessageState.SUCCEEDED)!!

        assertFalse(theirs.isSentByMe())
        assertTrue(mine.isSentByMe())
        assertEquals("hi there", (mine as ChatMessage.UserMessage).message)
        // Sorted with the comparator, the message sent second comes first, so the list is ordered
        // newest first.
        assertEquals(listOf(mine, theirs), listOf(theirs, mine).sortedWith(MessageTimeComparator()))
    }
}

package com.sendbird.android

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartJobsTest.Companion.await

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatStandInTest {

    @Test
    fun sentMessageIsStoredListedAndOthersMessagesReachTheHandler() {
        ChatServer.get().reset()
        ChatServer.get().createChannel("deal-1", "Deal", null, "{\"deal_uuid\":\"u1\"}", null, listOf("dealer", "customer"), "dealer")
        SendBird.init("app", null)
        var connected: User? = null
        SendBird.connect("dealer") { user, _ -> connected = user }
        await { connected }
        val received = mutableListOf<BaseMessage>()
        SendBird.addChannelHandler("test", object : SendBird.ChannelHandler() {
            override fun onMessageReceived(channel: BaseChannel, message: BaseMessage) { received += message }
        })
        var channel: GroupChannel? = null
        GroupChannel.getChannel("deal-1") { c, _ -> channel = c }
        var sent: UserMessage? = null
        var error: SendBirdException? = SendBirdException("none")
        val pending = await { channel }.sendUserMessage("hello", null, null, null) { m, e -> sent = m; error = e }
        assertEquals(BaseMessage.SendingStatus.PENDING, pending.sendingStatus)
        assertNull(await { sent }.let { error })
        assertEquals(pending.requestId, sent!!.requestId)
        ChatServer.get().postMessage("deal-1", "customer", "hi back")
        assertEquals("hi back", await { received.firstOrNull() }.message)

        var listed: List<BaseMessage>? = null
        channel!!.getMessagesByTimestamp(Long.MAX_VALUE, 10, 0, false, BaseChannel.MessageTypeFilter.ALL, null, null, true) { m, _ -> listed = m }
        assertEquals(listOf("hello", "hi back"), await { listed }.map { it.message })
        assertEquals(BaseMessage.SendingStatus.SUCCEEDED, listed!![0].sendingStatus)
        var page: List<GroupChannel>? = null
        GroupChannelListQuery().next { list, _ -> page = list }
        assertEquals("hi back", await { page }.single().lastMessage.message)
    }
}

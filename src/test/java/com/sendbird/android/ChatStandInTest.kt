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

    @Test
    fun fileSendReportsTheUploadsProgressThenTheStoredMessageAndFailsWhenNotConnected() {
        ChatServer.get().reset()
        ChatServer.get().createChannel("deal-2", "Deal", null, null, null, listOf("dealer", "customer"), null)
        SendBird.init("app", null)
        var connected: User? = null
        SendBird.connect("dealer") { user, _ -> connected = user }
        await { connected }
        var channel: GroupChannel? = null
        GroupChannel.getChannel("deal-2") { c, _ -> channel = c }
        val file = java.io.File.createTempFile("car", ".jpg").apply { writeBytes(ByteArray(100_000)) }
        val progress = mutableListOf<Int>()
        val results = mutableListOf<Pair<FileMessage?, SendBirdException?>>()
        val handler = object : BaseChannel.ProgressHandler {
            override fun onProgress(bytesSent: Int, totalBytesSent: Int, totalBytesToSend: Int) { progress += totalBytesSent }
            override fun onComplete(message: FileMessage?, e: SendBirdException?) { results += message to e }
        }
        val pending = await { channel }.sendFileMessage(file, null, "image/jpeg", -1, null, handler)
        val sent = await { results.firstOrNull() }.first!!
        assertEquals(listOf(65536, 100_000), progress)
        assertEquals(listOf(pending.requestId, BaseMessage.SendingStatus.SUCCEEDED, 100_000, "dealer"),
            listOf(sent.requestId, sent.sendingStatus, sent.size, sent.sender.userId))
        assertEquals(sent.messageId, ChatServer.get().channelFor("deal-2").lastMessage.messageId)

        SendBird.disconnect(null)
        var failure: SendBirdException? = null
        channel!!.sendFileMessage(file, null, "image/jpeg", -1, null) { _, e -> failure = e }
        assertEquals(800101, await { failure }.code)
    }
}

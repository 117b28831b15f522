/*
 * Tests the chat sync layer against the in-process ChatServer. ChannelDatabase is the local store,
 * MessageCache listens to channels under its uuid, and ChannelController and ChannelHandler are
 * the message and channel collections a screen reads. signIn clears every singleton and channel
 * handler, resets the server with one channel, deal-1, shared by dealer and customer, connects as
 * dealer and starts AppConfig with that user, so each test begins with empty caches. Sends, syncs
 * and store writes finish on other threads, so most steps poll with await, and a few fixed sleeps
 * let in-flight writes land first.
 */
package app.cache.sync

import android.app.Application
import app.restart.RestartHelper
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.ChatServer
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import com.sendbird.android.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.StartJobsTest.Companion.await

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncCacheTest {

    @Before
    fun signIn() {
        RestartHelper.application = RuntimeEnvironment.getApplication()
        // These singletons are nulled so state an earlier test left in them cannot reach this one.
        ChannelDatabase.instance = null
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        PublishSubscriptionRegistry.instance = null
        // reset runs first, so deal-1 is created on a cleared server.
        ChatServer.get().reset()
        ChatServer.get().createChannel("deal-1", "Deal", null, null, null, listOf("dealer", "customer"), "dealer")
        SendBird.init("app", null)
        var user: User? = null
        SendBird.connect("dealer") { u, _ -> user = u }
        // AppConfig is started only once connect's callback has delivered the user, since it takes
        // that user's id.
        AppConfig.setup(await { user }.userId)
    }

    /** The dealer's channel deal-1, as the chat stand-in answers it. */
    private fun openChannel(): GroupChannel {
        var channel: GroupChannel? = null
        GroupChannel.getChannel("deal-1") { c, _ -> channel = c }
        return await { channel }
    }

    /** A collection of all the channel's messages. */
    private fun controllerOf(channel: GroupChannel = openChannel()) =
        ChannelController(channel, MessageFilter(BaseChannel.MessageTypeFilter.ALL, null, null), Long.MAX_VALUE)

    /** The messages the collection reports with the change [type]. */
    private fun ChannelController.heard(type: ChangeType) = mutableListOf<String>().also { heard ->
        listener = object : MessageCollectionHandler() {
            override fun onSucceededMessageEvent(collection: ChannelController, messages: List<BaseMessage>, event: ChangeType) {
                if (event == type) heard += messages.map { it.message }
            }
        }
    }

    @Test
    fun messagesAreStoredAndReadBackInOrder() {
        listOf("one", "two", "three").forEach { ChatServer.get().postMessage("deal-1", "customer", it) }
        // The sync layer hears them first (no collection is open yet) and stores them.
        await { ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 10, null).takeIf { it.size == 3 } }
        Thread.sleep(100)
        val controller = controllerOf()
        val heard = controller.heard(ChangeType.INSERT)
        var loaded: Boolean? = null
        controller.A(Runnable { controller.loadMessages(false, 20, controller.filter) { ok, _ -> loaded = ok } })
        assertEquals(true, await { loaded })
        // Each message reaches the collection once, by the event path or the page load, and it keeps them in time order.
        assertEquals(listOf("one", "three", "two"), heard.sorted())
        // Unlike heard, cachedMessages keeps time order.
        assertEquals(listOf("one", "two", "three"), controller.cachedMessages.map { it.message })
        controller.dispose()

        val stored = ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 10, null)
        assertEquals(listOf("one", "two", "three"), stored.map { it.message })
        // A message deleted from the channel leaves the store too.
        ChatServer.get().deleteMessage("deal-1", stored[1].messageId)
        // The await returns only once the store holds exactly two rows, so the deletion has
        // reached it.
        assertEquals(listOf("one", "three"), await { ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 10, null).takeIf { it.size == 2 } }.map { it.message })
    }

    @Test
    fun receivedMessageReachesTheCollectionThroughMessageCache() {
        val controller = controllerOf()
        val heard = controller.heard(ChangeType.INSERT)
        ChatServer.get().postMessage("deal-1", "customer", "hello")
        await { heard.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("hello"), heard)
        // single() with an identity check needs exactly this controller among MessageCache's
        // channels, holding the received message.
        val held = MessageCache.getInstance().copyChannels().single { it === controller }.cachedMessages
        assertEquals(listOf("hello"), held.map { it.message })
        // Waits until the store has the message too, so the same incoming event fed both the
        // collection and the store.
        await { ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 10, null).takeIf { it.isNotEmpty() } }
        controller.dispose()
    }

    @Test
    fun channelCollectionWalksTheWholeListInTheBackgroundAgainOnResume() {
        // With limit 1 each query page holds one channel, so listing both channels later takes
        // more than one page.
        val collection = ChannelHandler(GroupChannelListQuery().apply { isIncludeEmpty = true; limit = 1 })
        val stored = ChannelEventManager.getInstance().offsetCache.entries
        // The thread's state is null before it exists, so the wait goes on until it reports
        // FINISHED.
        await { collection.subscription.syncThread?.state?.takeIf { it == StatefulThread.State.FINISHED } }
        assertEquals(setOf("deal-1"), stored.keys)
        assertNotNull(ChannelDatabase.getInstance().loadQuery("dealer", null, true, GroupChannelListQuery.Order.LATEST_LAST_MESSAGE))
        ChatServer.get().createChannel("deal-2", "Other", null, null, null, listOf("dealer", "customer"), "dealer")
        // single() needs exactly one subscription in the registry, the collection's own; resuming
        // it walks the list again and picks up deal-2.
        PublishSubscriptionRegistry.getInstance().subscriptions.values.single().resume()
        await { stored.keys.takeIf { it.size == 2 } }
        collection.release()
    }

    @Test
    fun channelChangeReachesTheChannelCollectionListener() {
        val collection = ChannelHandler(GroupChannelListQuery().apply { isIncludeEmpty = true })
        val events = mutableListOf<Pair<ChangeType, String>>()
        // Records each reported channel with the change type it came with.
        collection.listener = ChannelHandler.ChannelListener { _, channels, action -> channels.forEach { events += action to it.name } }
        var done = false
        collection.load { done = true }
        await { done.takeIf { it } }
        // Creating deal-1 again with a new name is expected to reach the listener as an UPDATE
        // after the first load's INSERT.
        ChatServer.get().createChannel("deal-1", "Renamed", null, null, null, listOf("dealer", "customer"), "dealer")
        await { events.takeIf { it.size == 2 } }
        assertEquals(listOf(ChangeType.INSERT to "Deal", ChangeType.UPDATE to "Renamed"), events)
        collection.release()
    }

    @Test
    fun failedSendIsKeptAsPendingRowAndComesBackFailedInTheNextCollection() {
        val open = openChannel()
        val controller = controllerOf(open)
        var sent: BaseMessage? = null
        // appendMessage takes the pending message sendUserMessage returns at once; the callback
        // later hands the server's answer to handleSendMessageResponse.
        controller.appendMessage(open.sendUserMessage("sent") { m, e -> controller.handleSendMessageResponse(m, e); sent = m })
        await { sent }
        // With the connection closed, the next send is expected to fail.
        SendBird.disconnect(null)
        var failed: SendBirdException? = null
        val lost = open.sendUserMessage("lost") { m, e -> controller.handleSendMessageResponse(m, e); failed = e }
        controller.appendMessage(lost)
        await { failed }
        // The pending row is written 3 seconds after the send began; the sent message's write was cancelled before.
        Thread.sleep(3000)
        val rows = ChannelDatabase.getInstance().readableDatabase
        // Polls the pending_message table for a deal-1 row and returns its request_id once one
        // appears; use closes each cursor.
        await { rows.rawQuery("SELECT request_id FROM pending_message WHERE channel_url = ?", arrayOf("deal-1")).use { if (it.moveToFirst()) it.getString(0) else null } }
        // A second collection on the same channel and filter must load the pending row from the
        // store by itself.
        val next = ChannelController(open, controller.filter, Long.MAX_VALUE)
        assertEquals(setOf(lost.requestId), await { next.manager.pendingMessages.keys.takeIf { it.isNotEmpty() } })
        // Read under next.lock so the list is not read while it is being changed.
        assertEquals(listOf("lost"), await { synchronized(next.lock) { next.failedMessages.map { it.message } }.takeIf { it.isNotEmpty() } })
        controller.dispose()
        next.dispose()
    }

    @Test
    fun synchronizerFetchesTheChannelsMessagesInOrderIntoTheCache() {
        (1..35).forEach { ChatServer.get().postMessage("deal-1", "customer", "m$it") }
        // The event path stores them first (no collection is open yet).
        await { ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 40, null).takeIf { it.size == 35 } }
        Thread.sleep(100)
        val controller = controllerOf()
        // The first page waits for the first sync (the newest 30, then the 5 older ones); the second reads the rest.
        repeat(2) {
            var loaded: Boolean? = null
            // Each run loads one page towards older messages, run on the test thread; the wrapped
            // callback sets loaded for await to poll.
            LoadMoreTask(controller, ChannelController.LoadDirection.PREVIOUS, app.chat.ResultConverter({ ok: Boolean -> loaded = ok }, 0)).run()
            assertEquals(true, await { loaded })
        }
        // After both pages the collection holds all 35, oldest first.
        assertEquals((1..35).map { "m$it" }, controller.cachedMessages.map { it.message })
        // The chunk returned must start at the oldest cached message's createdAt and report
        // nothing before it, so the synced range covers the whole channel.
        val chunk = MessageCache.getInstance().chunkStore.getCurrentChunk("deal-1", Long.MAX_VALUE, Long.MAX_VALUE, 30, true)
        assertEquals(controller.cachedMessages.first().createdAt, chunk.startAt)
        assertEquals(false, chunk.hasPrevious())
        controller.dispose()
    }

    @Test
    fun failedSendIsResentByTheCollectionsResender() {
        val open = openChannel()
        val controller = controllerOf(open)
        // With the network down the send fails; the test expects the error code 800120.
        ChatServer.get().setNetworkDown(true)
        var failed: SendBirdException? = null
        controller.appendMessage(open.sendUserMessage("again") { m, e -> controller.handleSendMessageResponse(m, e); failed = e })
        assertEquals(800120, await { failed }.code)
        // With the network back, the resender's next try can succeed.
        ChatServer.get().setNetworkDown(false)
        // The resender sends it again (at once, or 2 s after a try that still failed): the sent copy replaces the failed one.
        val sent = await { synchronized(controller.lock) { controller.cachedMessages.firstOrNull { it.message == "again" } } }
        // A messageId above 0 marks a copy the server has accepted.
        assertEquals(true, sent.messageId > 0)
        // The failed list must then empty, so the sent copy replaced the failed one rather than
        // sitting beside it.
        await { synchronized(controller.lock) { controller.failedMessages.takeIf { it.isEmpty() } } }
        controller.dispose()
    }

    @Test
    fun storedMessagesOutsideTheSyncedChunkLeaveTheCollectionAtTheFirstFetch() {
        listOf("old1", "old2").forEach { ChatServer.get().postMessage("deal-1", "customer", it) }
        await { ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 10, null).takeIf { it.size == 2 } }
        // 40 more arrive while the sync layer does not hear the channel: the newest 30 make the first chunk.
        SendBird.removeChannelHandler(MessageCache.getInstance().uuid)
        (1..40).forEach { ChatServer.get().postMessage("deal-1", "customer", "new$it") }
        val controller = controllerOf()
        // Only REMOVE events are recorded here.
        val removed = controller.heard(ChangeType.REMOVE)
        var loaded: Boolean? = null
        controller.loadMessages(false, 20, controller.filter) { ok, _ -> loaded = ok }
        assertEquals(true, await { loaded })
        // Shown from the store at first, the old ones lie outside the chunk, so the fetch step drops them.
        assertEquals(listOf("old1", "old2"), removed)
        // Of the newest 30, new11 to new40, the page of 20 shows new21 to new40.
        assertEquals((21..40).map { "new$it" }, controller.cachedMessages.map { it.message })
        controller.dispose()
    }

    @Test
    fun resumeSyncsWhatArrivedWhileAway() {
        ChatServer.get().postMessage("deal-1", "customer", "before")
        await { ChannelDatabase.getInstance().loadMessages("dealer", "deal-1", Long.MAX_VALUE, false, true, 10, null).takeIf { it.isNotEmpty() } }
        val controller = controllerOf()
        var loaded: Boolean? = null
        controller.loadMessages(false, 20, controller.filter) { ok, _ -> loaded = ok }
        assertEquals(true, await { loaded })
        // Away: the sync layer does not hear the channel.
        SendBird.removeChannelHandler(MessageCache.getInstance().uuid)
        ChatServer.get().postMessage("deal-1", "customer", "while away")
        var resumed: Boolean? = null
        // resume must fetch what was posted while away and report success.
        controller.resume { ok, _ -> resumed = ok }
        assertEquals(true, await { resumed })
        assertEquals(listOf("before", "while away"), controller.cachedMessages.map { it.message })
        controller.dispose()
    }
}

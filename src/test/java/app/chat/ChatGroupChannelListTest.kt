/*
 * Hosts ChatGroupChannelListFragment in a bare FragmentActivity against the in-process ChatServer
 * and a BackendServer that answers the deal lookups. setUp caches a token for seeded dealer 1001
 * and its DealerInfo with dealer uuid d-501, points ApiFactory.dealApi at the backend, and clears
 * the chat handlers, caches and server. Each test then creates channels with d-501 as a member,
 * connects as d-501 so AppConfig starts the sync layer, and hosts the fragment. The checks read
 * channelAdapter and the bound rows for order, deal titles, the unread badge, the empty state and
 * paging.
 */
package app.chat

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.DealApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.sync.AppConfig
import app.cache.sync.ChannelEventManager
import app.cache.sync.MessageCache
import app.dealer.DealerInfo
import app.network.ApiFactory
import app.push.PushRepository
import com.velveto.dealer.data.push.PushEntity
import com.sendbird.android.ChatServer
import com.sendbird.android.SendBird
import com.sendbird.android.User
import com.velveto.dealer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import start.StartJobsTest.Companion.await

/** The Chat tab's channel list, hosted as Main hosts a tab, against the chat and backend stand-ins (app: JgApp). */
@RunWith(RobolectricTestRunner::class)
class ChatGroupChannelListTest {
    private lateinit var backend: BackendServer
    /**
     * reset in setUp before each test, so channels from an earlier test do not remain.
     */
    private val chat = ChatServer.get()


    @Before
    fun setUp() {
        // The stubs folder is found under the basedir system property, or under the working
        // directory when it is unset.
        val stubs = java.io.File(System.getProperty("basedir", "."), "stubs/server")
        backend = BackendServer.launch(java.io.File(stubs, "seed.json"))
        // The token is issued by the backend's own state for dealer 1001, so the backend accepts
        // the deal calls as that dealer.
        CacheRegistry.find(UserTokenTemp::class.java)!!.put(UserTokenTemp(backend.state.issueToken(backend.state.dealerByUid(1001)!!)), true)
        CacheRegistry.find(DealerInfo::class.java)!!.put(DealerInfo(uid = 1001, dealerUuid = "d-501"), true)
        ApiFactory.dealApi = ApiFactory.getRetrofit(backend.baseUrl, true).create(DealApi::class.java)
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        chat.reset()
    }

    @After
    fun tearDown() = backend.stop()

    private fun connect(userId: String) {
        var connected: User? = null
        SendBird.connect(userId) { user, _ -> connected = user }
        AppConfig.setup(await { connected }.userId) // as Main starts the sync layer
    }

    private fun host(): ChatGroupChannelListFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Built through Class.forName and newInstance, which needs a public constructor without
        // arguments.
        val fragment = Class.forName("app.chat.ChatGroupChannelListFragment").newInstance() as ChatGroupChannelListFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun rowTexts(fragment: ChatGroupChannelListFragment, position: Int): List<String> {
        val recycler = fragment.binding.viewRecycler
        // Measured and laid out by hand at 480x1600 so rows are bound; a position outside that
        // area would give null and fail the !!.
        recycler.measure(0, 0); recycler.layout(0, 0, 480, 1600)
        val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        // Each row gives its channel name, its deal title and its last message, in that order.
        return listOf(R.id.item_chat_channel_txt_name, R.id.item_chat_channel_txt_deal, R.id.item_chat_channel_txt_message)
            .map { row.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun seededChannelsAreListedWithTheirDealsAndBadgeAndAMessageMovesItsChannelToTheTopAndItsDeletionBackDown() {
        // The channel data carries a deal_uuid; the row shows that deal's title from the backend,
        // an iPhone 12 title for deal-001 and Galaxy Note 20 256GB for deal-003.
        chat.createChannel("deal-ch-1", "iPhone chat", null, """{"deal_uuid":"deal-001","offer_id":1}""", null, listOf("d-501", "customer1"), null)
        chat.postMessage("deal-ch-1", "customer1", "is it still open?")
        chat.createChannel("deal-ch-3", "Note chat", null, """{"deal_uuid":"deal-003","offer_id":3}""", null, listOf("d-501", "customer3"), null)
        chat.postMessage("deal-ch-3", "customer3", "hello")
        connect("d-501")
        // One unread and one read push for uid 1001; the badge must count only the unread one,
        // giving 1.
        PushRepository.save(PushEntity(0, uid = 1001, title = "new deal", isReadVal = 0), false)
        PushRepository.save(PushEntity(0, uid = 1001, title = "seen", isReadVal = 1), false)

        val fragment = host()
        await { fragment.channelAdapter.channels.takeIf { it.size == 2 } }
        assertEquals(1L, await { fragment.binding.viewPushBadge.count.takeIf { it > 0 } })
        // deal-ch-3 is on top because its message was posted after deal-ch-1's.
        assertEquals(listOf("Note chat", "Galaxy Note 20 256GB", "hello"), rowTexts(fragment, 0))
        assertTrue(rowTexts(fragment, 1)[1].startsWith("iPhone 12"))

        // postMessage returns the posted message, whose id is kept for the deletion below.
        val news = chat.postMessage("deal-ch-1", "customer1", "any news?")
        // The new message on deal-ch-1 moves it to the top, and its row then shows that message.
        await { fragment.channelAdapter.channels.first().url.takeIf { it == "deal-ch-1" } }
        assertEquals(listOf("iPhone chat", "any news?"), rowTexts(fragment, 0).let { listOf(it[0], it[2]) })
        assertEquals(listOf("deal-ch-1", "deal-ch-3"), fragment.channelAdapter.channels.map { it.url })

        // With its newest message deleted, the channel moves back down below the other one.
        chat.deleteMessage("deal-ch-1", news.messageId)
        await { fragment.channelAdapter.channels.last().url.takeIf { it == "deal-ch-1" } }
        // The row shows the earlier message again.
        assertEquals(listOf("iPhone chat", "is it still open?"), rowTexts(fragment, 1).let { listOf(it[0], it[2]) })
    }

    @Test
    fun aDeletedChannelLeavesTheListAndTheEmptyStateShows() {
        chat.createChannel("deal-ch-1", "iPhone chat", null, """{"deal_uuid":"deal-001","offer_id":1}""", null, listOf("d-501", "customer1"), null)
        chat.postMessage("deal-ch-1", "customer1", "hi")
        connect("d-501")
        val fragment = host()
        await { fragment.channelAdapter.channels.takeIf { it.size == 1 } }
        // With one channel listed, the empty-state container is GONE.
        assertEquals(android.view.View.GONE, fragment.binding.layoutContainerEmpty.visibility)

        chat.deleteChannel("deal-ch-1")
        // Both the adapter's items and its channels must be empty.
        await { fragment.channelAdapter.items.takeIf { it.isEmpty() && fragment.channelAdapter.channels.isEmpty() } }
        // An empty list turns its container INVISIBLE, not GONE.
        await { fragment.binding.layoutContainerList.takeIf { it.visibility == android.view.View.INVISIBLE } }
        assertEquals(android.view.View.VISIBLE, fragment.binding.layoutContainerEmpty.visibility)
    }

    @Test
    fun scrollingLoadsTheNextPageOfTwentyChannels() {
        // 25 channels with one message each, so the first page of 20 leaves 5 for the next.
        for (i in 1..25) {
            chat.createChannel("page-ch-$i", "Chat $i", null, null, null, listOf("d-501", "customer$i"), null)
            chat.postMessage("page-ch-$i", "customer$i", "message $i")
        }
        connect("d-501")
        val fragment = host()
        // The first load stops at 20 channels.
        await { fragment.channelAdapter.channels.takeIf { it.size == 20 } }
        val recycler = fragment.binding.viewRecycler
        // Laid out at 480x800 so that scrolling to row 19, the last one loaded, can ask for the
        // next page.
        recycler.measure(0, 0); recycler.layout(0, 0, 480, 800)
        recycler.smoothScrollToPosition(19)
        await { fragment.channelAdapter.channels.takeIf { it.size == 25 } }
        // All 25 urls must be distinct, so the second page added the 5 missing channels rather
        // than repeating any.
        assertEquals(25, fragment.channelAdapter.channels.map { it.url }.toSet().size)
        // items and channels must still be the same length after the second page.
        assertEquals(fragment.channelAdapter.channels.size, fragment.channelAdapter.items.size)
    }
}

/*
 * Drives the chat room's extras: the offer button, the error when the backend rejects an offer,
 * sending a picked image, the deal button, and tapping an image. openRoom clears the sync layer's
 * singletons and resets the chat server. It creates a channel whose data JSON carries a deal uuid
 * and an offer id, connects as d-501 and hosts the room fragment in an activity. openOfferRoom
 * first launches a backend from a seed file and signs API calls in as dealer 1001. Screens the
 * room asks for are caught by subscribing to the filter cache. tearDown destroys the host and
 * stops any backend.
 */
package app.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.cache.sync.AppConfig
import app.cache.sync.ChannelEventManager
import app.cache.sync.MessageCache
import app.chat.data.ChatMessage
import app.estimate2.EstimateFragment
import app.media.ImageItem
import app.settings.FilterCache
import com.sendbird.android.ChatServer
import com.sendbird.android.SendBird
import com.sendbird.android.User
import com.velveto.dealer.R
import app.gallery.DataScaleImage
import app.gallery3.ScaleImageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartJobsTest.Companion.await
import start.StartJobsTest.Companion.idle
import start.StartJobsTest.Companion.text
import app.api.CommonApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.network.ApiFactory
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

/** The room's photo send (the gallery's answer) and deal button, against the chat stand-in (app: JgApp). */
@RunWith(RobolectricTestRunner::class)
class ChatRoomExtrasTest {

    /**
     * Kept so tearDown can destroy the activity hosting the room; it stays null if a test never
     * opens one.
     */
    private var host: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    /**
     * Set only by openOfferRoom, so tests that use openRoom alone leave it null and tearDown skips
     * stopping it.
     */
    private var backend: BackendServer? = null

    @After
    fun tearDown() { host?.destroy(); backend?.stop() }

    /**
     * Taken from the nanosecond clock, so each test instance gets a channel url of its own.
     */
    private val url = "ch-room-${System.nanoTime()}"

    /**
     * data becomes the channel's data JSON; the default names deal-001, which the deal button test
     * expects back as the estimate's deal uuid.
     */
    private fun openRoom(data: String = """{"deal_uuid":"deal-001","offer_id":7}"""): ChatGroupChannelScreen {
        // Clears channel handlers and the cache and event singletons left by an earlier test, so
        // this connection builds them anew.
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        // The channel is created with d-501 and customer1 as members before connecting, so it
        // already exists when the room looks it up.
        ChatServer.get().apply { reset() }
            .createChannel(url, "Deal chat", null, data, null, listOf("d-501", "customer1"), null)
        var connected: User? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        AppConfig.setup(await { connected }.userId)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = host!!.get()
        val screen = ChatRoomFragmentFactory(url).invoke() as ChatGroupChannelScreen
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Waits until the view model holds the channel, so each test starts from a loaded room.
        await { screen.viewModel.channel }
        screen.viewModel.booleanLiveData.onNext(true) // the channel's deal is open for chat
        return screen
    }

    /** The room of dealer 1001's channel on deal-001 whose data names the offer, with the backend stand-in up. */
    private fun openOfferRoom(offerId: Long): ChatGroupChannelScreen {
        // Stub files are looked up under the basedir system property, or under the working
        // directory when it is unset.
        val stubs = java.io.File(System.getProperty("basedir", "."), "stubs/server")
        val server = BackendServer.launch(java.io.File(stubs, "seed.json")).also { backend = it }
        // Stores a token that the backend issues for dealer 1001, so the app's API calls are made
        // as that dealer.
        CacheRegistry.find(UserTokenTemp::class.java)!!.put(UserTokenTemp(server.state.issueToken(server.state.dealerByUid(1001)!!)), true)
        // Points the common API at this backend's base url, so the offer lookup reaches it.
        ApiFactory.commonApi = ApiFactory.getRetrofit(server.baseUrl, true).create(CommonApi::class.java)
        // Only the offer id varies; the deal stays deal-001.
        return openRoom("""{"deal_uuid":"deal-001","offer_id":$offerId}""")
    }

    private fun confirmOffer(screen: ChatGroupChannelScreen) {
        screen.binding.offerButton.performClick()
        idle() // the dialog fills its views on the next loop
        // Confirms by clicking the positive button of the most recent dialog, which is the one the
        // offer button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
    }

    @Test
    fun offerButtonSendsTheDealersOfferWithTheTypedTextIntoTheRoom() {
        val screen = openOfferRoom(9001)
        screen.binding.inputMessage.editText!!.setText("Can deliver tomorrow")
        confirmOffer(screen)

        val sent = await { screen.messageManager.getMessages()?.firstOrNull() } as ChatMessage.UserMessage
        // The sent text is the offer's line, a newline, then the typed text, and the message
        // counts as mine.
        assertEquals("Offer for iPhone 12: 450,000 won\nCan deliver tomorrow" to true, sent.message to sent.isSentByMe())
        // The field's clearing is awaited, since it may come after the message appears.
        assertEquals("", await { screen.binding.inputMessage.editText!!.text.toString().takeIf { it.isEmpty() } })
    }

    @Test
    fun anOfferTheDealerDoesNotHoldShowsTheBackendsAnswerAndSendsNothing() {
        val screen = openOfferRoom(9003) // deal-003's offer, not this deal's
        confirmOffer(screen)

        // The error dialog differs from the confirm dialog by its hidden negative button, so the
        // wait ends only once that dialog shows.
        val error = await { ShadowDialog.getLatestDialog().takeIf { it.isShowing && it.findViewById<View>(R.id.btn_negative).visibility != View.VISIBLE } }
        // Lets the dialog fill in its message before the text is read.
        idle()
        assertEquals("No such offer.", error.text(R.id.view_txt_message))
        // Nothing reaches the room: the message list is empty rather than null.
        assertEquals(emptyList<ChatMessage>(), screen.messageManager.getMessages())
    }

    @Test
    fun pickedImageIsSentAsMyFileMessageWithItsThumbnail() {
        val screen = openRoom()

        // Writes 64 bytes to a temporary file, so the sent message's size can be checked as 64.
        val file = java.io.File.createTempFile("phone", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val picked = ImageItem(1L, "phone.jpg", Uri.fromFile(file), file.path, 0L)
        // Hands the screen a gallery answer directly: request code 2002, OK, and the picked items
        // under the result key.
        screen.onActivityResult(2002, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("gallery_key_result_image", arrayListOf(picked)))

        val sent = await { screen.messageManager.getMessages()?.firstOrNull() } as ChatMessage.FileMessage
        assertEquals(Triple("phone.jpg", 64, true), Triple(sent.name, sent.size, sent.isSentByMe()))
        // Measuring and laying the recycler out at 480 by 800 creates the view holder that
        // findViewHolderForAdapterPosition returns.
        screen.binding.viewRecycler.measure(0, 0); screen.binding.viewRecycler.layout(0, 0, 480, 800)
        val row = screen.binding.viewRecycler.findViewHolderForAdapterPosition(0)!!.itemView
        // On my row, a file message shows the image container and hides the text view.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.item_chat_room_msg_user_my_container_url).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.item_chat_room_msg_user_my_txt).visibility)
    }

    @Test
    fun dealButtonAsksForTheEstimateScreenOfTheChannelsDeal() {
        val screen = openRoom()
        val requested = mutableListOf<Any?>()
        // Records the source of each screen request published on the filter cache while the
        // subscription lives.
        val subscription = FilterCache.cache.subscribe { requested += it.wrapper?.source }
        screen.binding.dealButton.performClick()
        subscription.dispose()
        // Exactly one request is made, for the estimate screen, and its arguments carry the
        // channel data's deal uuid.
        val estimate = requested.single() as EstimateFragment
        assertEquals("deal-001", estimate.requireArguments().getString("estimate_key_deal_uuid"))
    }

    @Test
    fun tapOnAnImageMessageOpensTheViewerOnThatImage() {
        val screen = openRoom()
        val file = java.io.File.createTempFile("phone", ".jpg").apply { writeBytes(ByteArray(64)) }
        val picked = ImageItem(1L, "phone.jpg", Uri.fromFile(file), file.path, 0L)
        screen.onActivityResult(2002, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("gallery_key_result_image", arrayListOf(picked)))
        val sent = await { screen.messageManager.getMessages()?.firstOrNull() } as ChatMessage.FileMessage
        screen.binding.viewRecycler.measure(0, 0); screen.binding.viewRecycler.layout(0, 0, 480, 800)
        val row = screen.binding.viewRecycler.findViewHolderForAdapterPosition(0)!!.itemView

        val requested = mutableListOf<Any?>()
        val subscription = FilterCache.cache.subscribe { requested += it.wrapper?.source }
        row.findViewById<View>(R.id.item_chat_room_msg_user_my_container_url).performClick()
        // The tap's request may arrive later, so the test waits for it before disposing the
        // subscription.
        await { requested.singleOrNull() }
        subscription.dispose()
        val viewer = requested.single() as ScaleImageFragment
        // No host adds requested screens in this test, so the viewer is added by hand.
        screen.parentFragmentManager.beginTransaction().add(android.R.id.content, viewer).commitNow()
        val pager = viewer.binding!!.viewPager
        // Laying out the pager binds its pages, after which the indicator text is set.
        pager.measure(0, 0); pager.layout(0, 0, 480, 800)
        val indicator = await { viewer.binding!!.viewTxtIndicator.text.toString().ifEmpty { null } }
        // The pager holds one image, the sent message's url, and the indicator reads one of one.
        assertEquals(listOf(DataScaleImage(Uri.parse(sent.url))) to "1 / 1", (pager.adapter as app.list.BaseListAdapter).items to indicator)
    }
}

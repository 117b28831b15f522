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
import app.media.ImageItem
import com.sendbird.android.ChatServer
import com.sendbird.android.SendBird
import com.sendbird.android.User
import com.velveto.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The room takes the gallery's picked image (request 2002) and sends it: a file message of mine with its thumbnail. */
@RunWith(RobolectricTestRunner::class)
class ChatImageSendTest {
    private fun <T> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun pickedImageIsSentAsMyFileMessageWithItsThumbnail() {
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        ChatServer.get().apply { reset() }
            .createChannel("ch-1", "Deal chat", null, """{"deal_uuid":"u-1","offer_id":7}""", null, listOf("d-501", "customer1"), null)
        var connected: User? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        AppConfig.setup(await { connected }.userId)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ChatRoomFragmentFactory("ch-1").invoke() as ChatGroupChannelScreen
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        await { screen.viewModel.channel }
        screen.viewModel.booleanLiveData.onNext(true) // the channel's deal is open for chat

        val file = java.io.File.createTempFile("phone", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val picked = ImageItem(1L, "phone.jpg", Uri.fromFile(file), file.path, 0L)
        screen.onActivityResult(2002, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("gallery_key_result_image", arrayListOf(picked)))

        val sent = await { screen.messageManager.getMessages()?.firstOrNull() } as ChatMessage.FileMessage
        assertEquals(Triple("phone.jpg", 64, true), Triple(sent.name, sent.size, sent.isSentByMe()))
        screen.binding.viewRecycler.measure(0, 0); screen.binding.viewRecycler.layout(0, 0, 480, 800)
        val row = screen.binding.viewRecycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.item_chat_room_msg_user_my_container_url).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.item_chat_room_msg_user_my_txt).visibility)
    }
}

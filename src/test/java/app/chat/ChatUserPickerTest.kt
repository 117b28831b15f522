/*
 * Follows the path from the channel list's menu to the user picker and back: the picked user
 * returns as the picker's result, and a room with that user opens. The test adds two users to the
 * chat server and connects as d-501. A filter cache subscription adds each requested screen on top
 * of the activity. The picker's result listener is wrapped so each result is recorded and still
 * forwarded, which lets the room open.
 */
package app.chat

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.binding.FrameButtonBinding
import app.cache.sync.AppConfig
import app.cache.sync.ChannelEventManager
import app.cache.sync.MessageCache
import app.chat.data.ChatUserData
import app.dialog.OptionDialog
import app.settings.FilterCache
import base.CloseResult
import com.sendbird.android.ChatServer
import com.sendbird.android.GroupChannel
import com.sendbird.android.SendBird
import com.sendbird.android.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StartJobsTest.Companion.await

/** The channel list's menu -> user picker -> the chosen user comes back as the result and their room opens (app: JgApp). */
@RunWith(RobolectricTestRunner::class)
class ChatUserPickerTest {

    @Test
    fun pickedUserComesBackAsTheResultAndTheirRoomOpens() {
        // Clears handlers and the sync layer's singletons left by earlier tests before connecting.
        SendBird.removeAllChannelHandlers()
        MessageCache.instance = null
        ChannelEventManager.instance = null
        val chat = ChatServer.get().apply { reset() }
        chat.addUser("customer7", "Jiwoo", null)
        chat.addUser("customer8", "Minji", null)
        SendBird.init("app", null)
        var connected: User? = null
        SendBird.connect("d-501") { user, _ -> connected = user }
        AppConfig.setup(await { connected }.userId)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        // As Main's host: each requested screen is added on top.
        val scenes = FilterCache.cache.subscribe { request ->
            request.wrapper?.source?.let { manager.beginTransaction().add(android.R.id.content, it).commitNow() }
        }
        val list = ChatGroupChannelListFragment()
        manager.beginTransaction().add(android.R.id.content, list).commitNow()

        list.binding.fabMenu.performClick()
        val menu = ShadowDialog.getLatestDialog() as OptionDialog<*>
        // The menu fills its buttons on the main looper, so it is idled before the first one is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        (menu.binding as FrameButtonBinding).layoutContainerItem.getChildAt(0).performClick()
        val picker = await { manager.fragments.filterIsInstance<ChatUserListFragment>().firstOrNull() }
        // Picking waits until all three rows are listed, since the list loads asynchronously.
        await { picker.userListAdapter.items.takeIf { it.size == 3 } }
        val results = mutableListOf<CloseResult>()
        val forward = picker.resultListener!!
        // The wrapper records the result, then forwards it, so the picker's own handling, which
        // opens the room, still runs.
        picker.resultListener = CloseResult.ResultListener { results += it; forward.onResult(it) }

        val recycler = picker.binding.viewRecycler
        // A 1600-high layout gives the second row a view holder to click.
        recycler.measure(0, 0); recycler.layout(0, 0, 480, 1600)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The result bundle carries the chosen user under the picker's result key; row 1 holds
        // customer8.
        val chosen = results.single().bundle!!.getParcelable<ChatUserData>("chat_user_list_key_result_user")!!
        assertEquals("customer8" to "Minji", chosen.id to chosen.nickname)

        val room = await { manager.fragments.filterIsInstance<ChatGroupChannelScreen>().firstOrNull() }
        // Once the room opens, the picker is no longer in the fragment manager.
        assertEquals(false, manager.fragments.contains(picker))
        var channel: GroupChannel? = null
        GroupChannel.getChannel(room.requireArguments().getString("chat_room_key_channel_url")) { c, _ -> channel = c }
        // The room's channel has exactly d-501 and the chosen user as members.
        assertEquals(setOf("d-501", "customer8"), await { channel }.members.map { it.userId }.toSet())
        // Disposing stops later screen requests from being added to this activity.
        scenes.dispose()
    }
}

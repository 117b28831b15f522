/*
 * Passes FCM data maps to MessagingService.onMessageReceived and onNewToken and checks the
 * results. Pushes are stored as PushEntity rows. In foreground they are emitted on
 * NotificationHelper.pushSubject as head-ups, and in background they are posted to the tray.
 * Per-type switches in shared preferences can mute them. A chat push becomes a deep link that is
 * taken once, and a new token reaches the server for the signed-in dealer. setUp runs io work on
 * the test thread and starts a signed-in server, and tearDown stops it and clears the scheduler
 * hooks. Each test sets RestartHelper.appStateObserver before building the service, because that
 * state decides between the head-up and tray paths.
 */
package com.velveto.dealer.fcm

import android.app.NotificationManager
import android.content.Context
import app.callback.DeepLinkRepository
import app.chat.data.ChatPushData
import app.lifecycle.LifecycleState
import app.restart.RestartHelper
import app.store.BoxStoreHolder
import app.ui.login.ButtonBarBinding
import com.google.firebase.messaging.RemoteMessage
import com.velveto.dealer.data.config.ConfigEntity
import com.velveto.dealer.data.deeplink.DeepLinkEntity.DeepLinkTemplate
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.ui.splash.DeepLinkCallback
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import start.StartJobsTest.Companion.signedInServer

/** Service pushes through MessagingService as FCM hands them over, in the app JgApp started. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // With io on trampoline, the service's storing and network calls finish inside
        // onMessageReceived, so the assertions can follow directly.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = signedInServer()
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun push(title: String, type: Int) =
        RemoteMessage.Builder("dealer@fcm").setData(mapOf("title" to title, "body" to "body", "noti_type" to "$type")).build()

    /**
     * Rows are counted by title, so each test uses distinct titles to tell its pushes apart.
     */
    private fun stored(title: String) = BoxStoreHolder.store.boxFor(PushEntity::class.java).all.count { it.title == title }

    @Test
    fun foregroundPushIsStoredAndHeadedUpUnlessItsTypeIsOff() {
        RestartHelper.appStateObserver.state = LifecycleState.Foreground
        // The test observer is attached before the first push so it records every head-up.
        val headUps = NotificationHelper.pushSubject.test()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(push("New deal", 201))
        assertEquals(listOf("New deal"), headUps.values().map { it.title })
        assertEquals(1, stored("New deal"))

        // commit writes synchronously, so the next push already sees the switch for type 201
        // turned off.
        app.getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE).edit().putBoolean("sp_key_push_deal_new", false).commit()
        service.onMessageReceived(push("Muted deal", 201))
        assertEquals(1, headUps.values().size)
        // A muted push is neither shown nor stored. The head-up count stays at 1, and no row has
        // the muted title.
        assertEquals(0, stored("Muted deal"))
    }

    @Test
    fun backgroundPushIsStoredAndPostedToTheTray() {
        RestartHelper.appStateObserver.state = LifecycleState.Background
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(push("Reserved", 202))
        assertEquals(1, stored("Reserved"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // In background, the push goes to the notification manager rather than to the head-up
        // subject.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    @Test
    fun newTokenOfTheSignedInDealerIsRegistered() {
        // The config step points the app at this server, so the token update reaches the dealer
        // record checked below.
        ButtonBarBinding(ConfigEntity(apiUrlVal = server.baseUrl), 1).run() // the start's config step
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("fcm-2")
        assertEquals("fcm-2", server.state.dealerByUid(1001)!!.getAsJsonObject("dealer_info").get("push_token").asString)
    }

    @Test
    fun tappedChatPushLeavesOneChatDeepLink() {
        RestartHelper.appStateObserver.state = LifecycleState.Foreground
        // The unread-chat switch is turned on so the chat push is shown.
        app.getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE).edit().putBoolean("sp_key_push_unread_chat", true).commit()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // A chat push carries its payload as one JSON string under the sendbird key. Its
        // channel_url ends up in the tapped intent.
        val payload = """{"sender":{"name":"Kim"},"message":"hello","channel":{"name":"Deal 7","channel_url":"ch-7"},"created_at":1700000000000}"""
        service.onMessageReceived(RemoteMessage.Builder("dealer@fcm").setData(mapOf("sendbird" to payload)).build())

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals("ch-7", tap.getParcelableExtra<ChatPushData>("push_chat")!!.getChannelUrl())
        // Splash stores the tapped push; Main takes it once.
        DeepLinkCallback(tap).apply(tap).blockingFirst()
        assertEquals(DeepLinkTemplate.CHAT_MESSAGE, DeepLinkRepository.current().resolveType())
        assertEquals(DeepLinkTemplate.NONE, DeepLinkRepository.current().resolveType())
    }

    @Test
    fun eachTrayNotificationOpensItsOwnPush() {
        RestartHelper.appStateObserver.state = LifecycleState.Background
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(push("Reserved", 202))
        // Two pushes of different types in a row show whether each notification keeps its own tap
        // intent.
        service.onMessageReceived(push("Done", 204))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        @Suppress("DEPRECATION")
        val opened = shadowOf(manager).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getParcelableExtra<PushEntity>("push_service")!!.title }
        assertEquals(setOf("Reserved", "Done"), opened.toSet())
    }
}

package com.velveto.dealer.fcm

import android.app.NotificationManager
import android.content.Context
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.lifecycle.LifecycleState
import app.restart.RestartHelper
import app.store.BoxStoreHolder
import com.google.firebase.messaging.RemoteMessage
import com.velveto.dealer.data.push.PushEntity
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

/** Service pushes through MessagingService as FCM hands them over, in the app JgApp started. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val stubs = java.io.File(System.getProperty("basedir", "."), "stubs/server")
        server = BackendServer.launch(java.io.File(stubs, "seed.json"))
        val token = server.state.issueToken(server.state.dealerByUid(1001)!!)
        CacheRegistry.find(UserTokenTemp::class.java)!!.put2(UserTokenTemp(token), true)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun push(title: String, type: Int) =
        RemoteMessage.Builder("dealer@fcm").setData(mapOf("title" to title, "body" to "body", "noti_type" to "$type")).build()

    private fun stored(title: String) = BoxStoreHolder.store.boxFor(PushEntity::class.java).all.count { it.title == title }

    @Test
    fun foregroundPushIsStoredAndHeadedUpUnlessItsTypeIsOff() {
        RestartHelper.appStateObserver.state = LifecycleState.Foreground
        val headUps = NotificationHelper.pushSubject.test()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(push("New deal", 201))
        assertEquals(listOf("New deal"), headUps.values().map { it.title })
        assertEquals(1, stored("New deal"))

        app.getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE).edit().putBoolean("sp_key_push_deal_new", false).commit()
        service.onMessageReceived(push("Muted deal", 201))
        assertEquals(1, headUps.values().size)
        assertEquals(0, stored("Muted deal"))
    }

    @Test
    fun backgroundPushIsStoredAndPostedToTheTray() {
        RestartHelper.appStateObserver.state = LifecycleState.Background
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(push("Reserved", 202))
        assertEquals(1, stored("Reserved"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }
}

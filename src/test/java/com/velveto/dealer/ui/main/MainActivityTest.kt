/*
 * Opens MainActivity for a signed-in dealer and checks two ways in. First, a tapped chat push
 * stored by DeepLinkCallback selects the chat tab once, and the tab's badge shows the unread
 * count. Second, a service push delivered through MessagingService shows a PushHeadUpView, and
 * tapping it opens a dialog and removes the head-up. setUp starts the server, runs the config step
 * against it, sets RestartHelper.currentPid and waits for Notifier.signIn to emit. Each opened
 * Main is tracked in screens and destroyed in tearDown, before the server stops and the Rx plugin
 * hooks are reset.
 */
package com.velveto.dealer.ui.main

import android.content.Intent
import android.view.ViewGroup
import app.chat.data.ChatPushData
import app.nav.NavTab
import app.restart.RestartHelper
import app.ui.headup.PushHeadUpView
import app.ui.login.ButtonBarBinding
import chat.Notifier
import com.sendbird.android.ChatServer
import com.velveto.dealer.R
import com.velveto.dealer.data.config.ConfigEntity
import com.google.firebase.messaging.RemoteMessage
import com.velveto.dealer.fcm.MessagingService
import com.velveto.dealer.ui.splash.DeepLinkCallback
import com.velveto.dealer.ui.splash.SplashActivity
import home.TabItemView
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import start.StartJobsTest.Companion.await
import start.StartJobsTest.Companion.idle
import start.StartJobsTest.Companion.text
import start.StartJobsTest.Companion.signedInServer

/** Main as Splash opens it for a signed-in dealer: the pushes it shows and the deep link it runs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = signedInServer()
        ButtonBarBinding(ConfigEntity(apiUrlVal = server.baseUrl), 1).run() // the start's config step
        RestartHelper.currentPid.value = Any()
        var signedIn = false
        // signedIn is set from the subscription callback, and await waits until it is true, so
        // tests begin only after chat sign-in has completed.
        Notifier.signIn().subscribe { signedIn = true }
        await { signedIn.takeIf { it } }
    }

    /** Main screens a test opened; destroyed after it, so that their scene subscriptions end with the test. */
    private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    private fun openMain() = Robolectric.buildActivity(MainActivity::class.java).also { screens += it }.setup()

    @After
    fun tearDown() {
        screens.forEach { it.destroy() }
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * The tag of the selected TabLayout tab holds its NavTab, which tests compare against.
     */
    private val MainActivity.selectedTab get() = binding.layoutTab.run { getTabAt(selectedTabPosition)!!.tag }

    @Test
    fun tappedChatPushOpensTheChatTabOnceAndItShowsTheUnreadCount() {
        ChatServer.get().createChannel("ch-main", "Deal 7", null, null, null, listOf("d-501", "customer1"), null)
        // One message posted by customer1 gives the chat badge its expected count of 1.
        ChatServer.get().postMessage("ch-main", "customer1", "hello")
        val app = RuntimeEnvironment.getApplication()
        val tap = Intent(app, SplashActivity::class.java).putExtra("push_chat", ChatPushData("Kim", "hello", "Deal 7", "ch-7", 1L))
        // The tap is stored before Main opens, as a notification tap through SplashActivity would
        // leave it.
        DeepLinkCallback(tap).apply(tap).blockingFirst()

        val controller = openMain()
        val main = controller.get()
        await { main.selectedTab.takeIf { it == NavTab.CHAT } }
        val badge = (main.binding.layoutTab.getTabAt(NavTab.CHAT.ordinal)!!.customView as TabItemView).binding.badge
        await { badge.text.toString().takeIf { it == "1" } }

        // Selecting another tab and then pausing and resuming checks that the stored chat link is
        // not applied a second time on resume.
        main.binding.layoutTab.getTabAt(NavTab.APPLY.ordinal)!!.select()
        controller.pause().resume()
        // Twenty idle passes with short sleeps give any late work the chance to switch back to the
        // chat tab before the check.
        repeat(20) { idle(); Thread.sleep(10) }
        assertEquals(NavTab.APPLY, main.selectedTab)
    }

    @Test
    fun servicePushShowsItsHeadUpAndATapRunsIt() {
        val main = openMain().get()
        idle()
        // As the push service hands it over; MessagingService stores it and hands it to Main on io.
        val push = RemoteMessage.Builder("dealer@fcm").setData(mapOf("title" to "Notice", "body" to "Maintenance at 2 am", "noti_type" to "1")).build()
        // The push is delivered to the service while Main is open, and the head-up is expected in
        // Main's content view.
        Robolectric.buildService(MessagingService::class.java).create().get().onMessageReceived(push)
        val content = main.findViewById<ViewGroup>(android.R.id.content)
        // singleOrNull gives null for zero or several head-ups, so the wait ends only when exactly
        // one is present.
        val headUp = await { (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<PushHeadUpView>().singleOrNull() }
        assertEquals("Notice", headUp.binding.viewTxtTitle.text.toString())
        // A noti_type of 1 is expected to show the emergency symbol text.
        assertEquals(main.getString(R.string.push_type_emergency), headUp.binding.viewTxtSymbol.text.toString())

        headUp.performClick()
        // Waiting for a dialog titled Notice makes sure the latest dialog belongs to this push and
        // not to an earlier one.
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.text(R.id.view_txt_title) == "Notice" } }
        assertEquals("Maintenance at 2 am", dialog.text(R.id.view_txt_message))
        // After the tap, the head-up is detached from its parent.
        assertNull(headUp.parent)
    }
}

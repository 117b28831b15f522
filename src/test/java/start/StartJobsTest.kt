/*
 * Robolectric tests that drive Splash, Login, the login help screen and Main against a local
 * BackendServer started once per class, checking dialogs, stored preferences, started intents and
 * server state. The companion holds the helpers StartApp also uses: scheduler overrides, looper
 * idling, polling waits and prepared server states. Each test starts with in-line schedulers;
 * tearDown destroys every activity opened through open() and resets the Rx hooks, so no
 * subscription or scheduler handler carries into the next test.
 */
package start

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.apply.ApplyFragment
import app.auth.AuthTokenRepository
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.chat.ChatGroupChannelListFragment
import app.syvavan.SyvaVanFragment
import app.ui.more.MoreFragment
import app.nav.NavTab
import app.network.ApiFactory
import app.restart.RestartHelper
import app.settings.FilterCache
import app.ui.login.ButtonBarBinding
import app.ui.login.LoginHelpFragment
import com.velveto.dealer.R
import com.velveto.dealer.data.config.ConfigEntity
import com.velveto.dealer.ui.login.LoginActivity
import com.velveto.dealer.ui.main.MainActivity
import com.velveto.dealer.ui.splash.SplashActivity
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import com.sendbird.android.ChatServer

/** The start jobs through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)

class StartJobsTest {
    companion object {
        /**
         * Set by startServer; reading it earlier throws, since it is lateinit.
         */
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = launchServer()
            // The base URL is known only once the server runs, so it is published under
            // dealer.api.url after launch.
            System.setProperty("dealer.api.url", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()

        /** Work on io and results on main run in line, as the looper of a test runs them. */
        fun inlineSchedulers() {
            // Trampoline runs each task on the calling thread, so io and computation work finishes
            // inside the call that scheduled it.
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        }

        /**
         * Runs the main-looper tasks that are due now; a delayed task whose time has not come
         * stays queued.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** The backend stand-in from its default seed files (stubs/server/seed.json and the data files beside it). */
        fun launchServer(): BackendServer = BackendServer.launch()

        /** The same with dealer 1001 signed in: its token in the UserTokenTemp cache. */
        fun signedInServer() = launchServer().also { backend ->
            CacheRegistry.find(UserTokenTemp::class.java)!!.put(UserTokenTemp(backend.state.issueToken(backend.state.dealerByUid(1001)!!)), true)
        }

        /** The same with dealer01 logged in through LoginActivity (keep-login on, as by default); the finished screen destroyed. */
        fun loggedInServer() = launchServer().also { backend ->
            RestartHelper.currentPid.value = Any()
            ButtonBarBinding(ConfigEntity(apiUrlVal = backend.baseUrl), 0).run() // the config Splash keeps before Login
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
            login.get().logIn("dealer01", "pass1234!")
            // idleUntil returns after its 200 rounds whether or not Login finished, so this step
            // raises no error of its own.
            idleUntil { login.get().isFinishing }
            login.destroy()
        }

        /**
         * Callers assert as soon as this returns, so the request and its answer have to complete
         * within the click and the one idle().
         */
        fun LoginActivity.logIn(id: String, password: String) {
            binding.layoutInputId.editText!!.setText(id)
            binding.layoutInputPw.editText!!.setText(password)
            Thread.sleep(600) // the click stream lets one click through each 500 ms
            binding.btnLogin.performClick()
            idle()
        }

        /** Runs the main looper until done() holds (at most about 20 s). */
        fun idleUntil(done: () -> Boolean) = repeat(200) { if (!done()) { Thread.sleep(100); idle() } }

        /** Runs the main looper for 1.5 s, while the stand-in answers from its own threads. */
        fun settle() = repeat(15) { Thread.sleep(100); idle() }

        /** Taps the view and shows the screen the tap requested in [host], as Main does. */
        fun <T : Fragment> openScreen(host: FragmentActivity, tap: () -> Unit): T {
            // The observer subscribes before the tap, so whatever the cache emits in response is
            // recorded.
            val opened = FilterCache.cache.test()
            tap()
            // singleOrNull gives null for zero values and also for two or more, so await keeps
            // polling until exactly one screen was requested. The cast to T is unchecked, so a
            // screen of another type fails only where the caller uses it.
            @Suppress("UNCHECKED_CAST") val screen = await { opened.values().singleOrNull() }.wrapper!!.source as T
            // commitNow attaches the fragment and creates its view before returning.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
            idle()
            return screen
        }

        /** Runs the main looper until get() answers (the chat stand-in answers from its own thread). */
        fun <T : Any> await(get: () -> T?): T {
            // The return inside the lambda leaves await itself because repeat is inline; 500
            // rounds of idle plus a 10 ms sleep allow a little over 5 s.
            repeat(500) { idle(); get()?.let { return it }; Thread.sleep(10) }
            throw AssertionError("no answer")
        }

        /**
         * Throws a NullPointerException when the dialog has no view with that id.
         */
        fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()
    }

    @Before fun setUp() = inlineSchedulers()

    /** Screens a test opened; destroyed after it, so that their scene subscriptions end with the test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * The controller is recorded before setup(), so an activity whose setup throws is still
     * destroyed in tearDown.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).also { screens += it }.setup().get()

    /**
     * Screens are destroyed before the Rx hooks are reset, so work set off by their destruction
     * still runs on the in-line schedulers.
     */
    @After fun tearDown() {
        screens.forEach { it.destroy() }
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Login opens directly, without Splash, so the APIs are set up here from the server's base URL
     * first.
     */
    private fun loginScreen(): LoginActivity {
        RestartHelper.currentPid.value = Any()
        ApiFactory.initApis(ConfigEntity(apiUrlVal = server.baseUrl))
        return open(LoginActivity::class.java)
    }

    @Test fun splashAsksConsentGoesToLoginAndAfterLoginToMain() {
        val splash = open(SplashActivity::class.java)
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        idle()
        val prefs = splash.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE)
        // The default false makes this fail if the consent click wrote nothing.
        assertTrue(prefs.getBoolean("sp_name_push_marketing_agree", false))
        val toLogin = shadowOf(splash).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, toLogin.intent.component!!.className)

        // Dealer 1001's record gets the push token "fcm-1" before login; the chat server is later
        // expected to hold that same token.
        server.state.dealerByUid(1001)!!.getAsJsonObject("dealer_info").addProperty("push_token", "fcm-1")
        val login = open(LoginActivity::class.java, toLogin.intent)
        login.logIn("dealer01", "pass1234!")
        // Login is already finishing with RESULT_OK when logIn returns, so the login round trip
        // completed within its single idle().
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        shadowOf(splash).receiveResult(toLogin.intent, Activity.RESULT_OK, null)
        idle()
        await { splash.isFinishing.takeIf { it } } // Splash signs the dealer in to chat, opens Main and finishes
        val toMain = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        // ifEmpty { null } keeps await polling while no token has arrived, since the chat server
        // answers from its own thread.
        assertEquals(listOf("fcm-1"), await { ChatServer.get().pushTokensOf("d-501").ifEmpty { null } }) // chat push token
        val main = open(MainActivity::class.java, toMain)
        idle()
        val tabs = main.binding.layoutTab
        // The tab tags must equal the NavTab values in declaration order, which lets the loop
        // address each tab by its ordinal.
        assertEquals(NavTab.values().toList(), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.tag })
        // Indexed by NavTab ordinal, so a NavTab without an entry here ends the test with an
        // IndexOutOfBoundsException.
        val screens = listOf(ApplyFragment::class, SyvaVanFragment::class, ChatGroupChannelListFragment::class, MoreFragment::class)
        for (tab in NavTab.values()) {
            tabs.getTabAt(tab.ordinal)!!.select()
            idle()
            // single() fails when no fragment, or more than one, sits visible in the container.
            val shown = main.supportFragmentManager.fragments.single { it.id == R.id.layout_container_fragment && !it.isHidden }
            assertEquals(screens[tab.ordinal], shown::class)
        }
    }

    @Test fun loginShowsFieldErrorAndWrongPasswordAnswer() {
        val login = loginScreen()
        login.logIn("", "")
        assertEquals("Enter your ID.", login.binding.layoutInputId.error.toString())
        assertTrue(!login.isFinishing)

        login.logIn("dealer01", "wrong-pass")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Request failed", dialog.text(R.id.view_txt_title))
        assertEquals("The password does not match.", dialog.text(R.id.view_txt_message))
        assertTrue(!login.isFinishing)
    }

    @Test fun loginHelpFindsTheIdByPhone() {
        val login = loginScreen()
        login.binding.viewTxtFindIdAndPw.performClick()
        idle()
        val help = login.supportFragmentManager.fragments.filterIsInstance<LoginHelpFragment>().single()
        help.binding.layoutInputPhoneForId.editText!!.setText("010-1234-5678")
        help.binding.btnFindId.performClick()
        idle()
        assertEquals("Your ID is dealer01.", ShadowDialog.getLatestDialog().text(R.id.view_txt_message))
    }

    @Test fun splashOpensLoginWhenTheServerNoLongerAcceptsTheKeptToken() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).edit()
            .putBoolean("sp_key_push_marketing_show_dialog", true).commit()
        // Keeps the saved token record but swaps its value for one the server never issued.
        AuthTokenRepository.saveToken(AuthTokenRepository.currentToken.copy(token = "a-token-the-server-forgot"), false)
        val splash = open(SplashActivity::class.java)
        val toLogin = await { shadowOf(splash).nextStartedActivityForResult }
        assertEquals(LoginActivity::class.java.name, toLogin.intent.component!!.className)
    }

    @Test fun splashShowsNetworkFailWhenTheServerDoesNotAnswer() {
        // Binds a free loopback port and closes it at once through use, so the number is known but
        // nothing listens there and connections are refused.
        val deadPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // configApi is replaced directly so Splash's config request goes to that closed port.
        ApiFactory.configApi = ApiFactory.getRetrofit("http://127.0.0.1:$deadPort/api/v3/dealer/", false)
            .create(app.api.ConfigApi::class.java)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).edit()
            .putBoolean("sp_key_push_marketing_show_dialog", true).commit()
        open(SplashActivity::class.java)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Network error", dialog.text(R.id.view_txt_title))
        assertEquals(app.getString(R.string.network_fail_common), dialog.text(R.id.view_txt_message))
    }
}

/*
 * Hosts MoreFragment in a plain AppCompatActivity and checks three things. The version label is
 * shown. A notice menu row opens WebPageFragment with the terms URL stored in a ConfigEntity. A
 * my-page row opens AutoChatFragment, which reflects the cached DealerInfo. openScreen performs
 * the given click and returns the screen of the requested type that it brings up. tearDown clears
 * any scheduler hook a test set, so later tests run on the default schedulers.
 */
package app.ui.more

import androidx.appcompat.app.AppCompatActivity
import app.address.WebPageFragment
import app.autochat.AutoChatFragment
import app.cache.CacheRegistry
import app.dealer.DealerInfo
import app.store.BoxStoreHolder
import com.velveto.dealer.R
import com.velveto.dealer.data.config.ConfigEntity
import com.velveto.dealer.databinding.FragmentAutoChatBinding
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartJobsTest.Companion.openScreen

/** The More tab as Main shows it: the app version, a menu row opening its web page with the stored config's URL, and auto chat. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun termsRowOpensTheConfiguredPage() {
        // With io work on the test thread, reading the stored config finishes within the click,
        // before the page URL is checked.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The config row is stored before the tab is built, so the page opened later can read its
        // terms URL.
        BoxStoreHolder.store.boxFor(ConfigEntity::class.java).put(ConfigEntity(termsOfUseUrl = "https://app.example/terms"))
        val (activity, more) = moreTab()
        val binding = more.binding as app.binding.FragmentMoreBinding
        assertTrue(binding.viewTxtAppVersion.text.startsWith("App version v"))
        // The fifth entry of the notice menu is the row that opens the terms page.
        val page = openScreen<WebPageFragment>(activity) { binding.includeMoreMenuNotice.fifth.performClick() }
        assertEquals("https://app.example/terms", shadowOf(page.getWebView()).lastLoadedUrl)
        assertEquals("Terms of use", page.page.viewTxtTitle.text.toString())
    }

    @Test
    fun autoChatRowShowsTheSignedInDealersSwitchAndMessage() {
        // The DealerInfo cache is dereferenced with !!, so it must already be registered.
        // isMessageAuto = 1 is expected to show as a checked switch.
        CacheRegistry.find(DealerInfo::class.java)!!.put(DealerInfo(uid = 1001, isMessageAuto = 1, welcomeMessage = "Hi, Velveto here"), true)
        val (activity, more) = moreTab()
        val screen = openScreen<AutoChatFragment>(activity) { (more.binding as app.binding.FragmentMoreBinding).includeMoreMenuMyPage.third.performClick() }
        val binding = screen.binding as FragmentAutoChatBinding
        assertTrue(binding.switchAutoChat.isChecked)
        assertEquals("Hi, Velveto here", binding.viewTxtAutoChatMessage.text.toString())
    }

    private fun moreTab(): Pair<AppCompatActivity, MoreFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is applied before the fragment is added, so the fragment's views inflate
        // with it.
        activity.setTheme(R.style.AppTheme)
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        return activity to more
    }
}

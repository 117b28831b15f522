package app.ui.more

import androidx.appcompat.app.AppCompatActivity
import app.address.WebPageFragment
import app.store.BoxStoreHolder
import com.velveto.dealer.R
import com.velveto.dealer.data.config.ConfigEntity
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

/** The More tab as Main shows it: the app version, and a menu row opening its web page with the stored config's URL. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun termsRowOpensTheConfiguredPage() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        BoxStoreHolder.store.boxFor(ConfigEntity::class.java).put(ConfigEntity(termsOfUseUrl = "https://app.example/terms"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        val binding = more.binding as app.binding.FragmentMoreBinding
        assertTrue(binding.viewTxtAppVersion.text.startsWith("App version v"))
        val page = openScreen<WebPageFragment>(activity) { binding.includeMoreMenuNotice.fifth.performClick() }
        assertEquals("https://app.example/terms", shadowOf(page.getWebView()).lastLoadedUrl)
        assertEquals("Terms of use", page.page.viewTxtTitle.text.toString())
    }
}

/*
 * Hosts WebPageFragment in a bare AppCompatActivity and checks that the URL and the title given to
 * newInstance reach the fragment's WebView and its title view. The fragment is added with
 * commitNow and the main looper is then idled, so view creation and any posted load work finish
 * before the asserts.
 */
package app.address

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.velveto.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebPageFragmentTest {
    @Test
    fun theOpenedPageLoadsItsUrlAndShowsItsTitle() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is set before the fragment is added, so its views are inflated against it.
        activity.setTheme(R.style.AppTheme)
        val page = WebPageFragment.newInstance("https://pages.example/terms", "Terms of use")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://pages.example/terms", shadowOf(page.getWebView()).lastLoadedUrl)
        assertEquals("Terms of use", page.page.viewTxtTitle.text.toString())
    }
}

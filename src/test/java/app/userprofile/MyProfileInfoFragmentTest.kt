/*
 * Checks MyProfileInfoFragment as opened from the More tab's fourth my-page row. It checks the
 * company and name text, one chip per sales method with the selected chips highlighted, the
 * hoped-for deal areas, and the confirm dialog the upload button shows. The dealer data is loaded
 * by running ButtonBarBinding against a signed-in server. That server is stopped before the screen
 * opens, so what the screen shows comes from what that step cached.
 */
package app.userprofile

import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.binding.FragmentMoreBinding
import app.binding.FragmentMyProfileInfoBinding
import app.dealer.SalesMethod
import app.dialog.ConfirmDialog
import app.ui.login.ButtonBarBinding
import app.ui.more.MoreFragment
import com.velveto.dealer.R
import com.velveto.dealer.data.config.ConfigEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StartJobsTest.Companion.openScreen
import start.StartJobsTest.Companion.signedInServer

/** My dealer profile as the More tab opens it: the signed-in dealer's company, name, sales method chips and areas. */
@RunWith(RobolectricTestRunner::class)
class MyProfileInfoFragmentTest {
    @Test
    fun profileShowsTheCachedDealerOnceAndItsModifyAlert() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // The seeded dealer as Splash caches it from users/me.
        val server = signedInServer()
        // Running the config step with the server's URL loads the signed-in dealer while the
        // server is still reachable.
        ButtonBarBinding(ConfigEntity(apiUrlVal = server.baseUrl), 1).run()
        server.stop()
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        val screen = openScreen<MyProfileInfoFragment>(activity) { (more.binding as FragmentMoreBinding).includeMoreMenuMyPage.fourth.performClick() }
        // Idling the main looper lets posted view updates finish before the binding is read.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = screen.binding as FragmentMyProfileInfoBinding
        assertEquals("Velveto Phones", binding.viewTxtCompanyName.text.toString())
        assertEquals("Kim Minsu", binding.viewTxtName.text.toString())
        val chips = (0 until binding.layoutContainerSalesMethod.childCount).map { binding.layoutContainerSalesMethod.getChildAt(it) as TextView }
        // There is one chip per sales method, in SalesMethod.all() order, and each chip is
        // identified by its tag.
        assertEquals(SalesMethod.all(), chips.map { it.tag })
        // Selected methods are the chips drawn with white text. For the cached dealer, these are
        // STORE and DELIVERY.
        assertEquals(listOf(SalesMethod.STORE, SalesMethod.DELIVERY), chips.filter { it.currentTextColor == Color.WHITE }.map { it.tag })
        // The cached dealer yields a single area entry in the hoped-for deal area container.
        assertEquals(1, binding.layoutContainerHopeDealArea.childCount)
        binding.btnUpload.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is cast to ConfirmDialog, so if any other kind of dialog is showing,
        // the test fails on the cast.
        val alert = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(activity.getString(R.string.profile_my_info_modify_alert_msg), alert.binding.viewTxtTitle.text.toString())
    }
}

package app.userprofile

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.binding.FragmentMoreBinding
import app.binding.FragmentMyProfileInfoBinding
import app.cache.CacheRegistry
import app.dealer.DealerInfo
import app.dealer.SalesMethod
import app.dialog.ConfirmDialog
import app.ui.more.MoreFragment
import com.velveto.dealer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StartJobsTest.Companion.openScreen

/** My dealer profile as the More tab opens it: the cached dealer's company, name, address, chips and areas. */
@RunWith(RobolectricTestRunner::class)
class MyProfileInfoFragmentTest {
    @Test
    fun profileShowsTheCachedDealerOnceAndItsModifyAlert() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val dealer = DealerInfo(uid = 1001, companyName = "Velveto Phones", dealerName = "Kim Minsu", address = "12 Market-ro",
            shipMethods = "1", workCity1 = activity.getString(R.string.area_city_seoul),
            workDistrict1 = activity.getString(R.string.area_district_seoul_mapo))
        CacheRegistry.find(DealerInfo::class.java)!!.put2(dealer, true)
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        val screen = openScreen<MyProfileInfoFragment>(activity) { (more.binding as FragmentMoreBinding).includeMoreMenuMyPage.fourth.performClick() }
        screen.mViewModel.userInfoLiveData.onNext(dealer)
        shadowOf(Looper.getMainLooper()).idle()
        val binding = screen.binding as FragmentMyProfileInfoBinding
        assertEquals("Velveto Phones", binding.viewTxtCompanyName.text.toString())
        assertEquals("Kim Minsu", binding.viewTxtName.text.toString())
        assertEquals(SalesMethod.all().size, binding.layoutContainerSalesMethod.childCount)
        assertEquals(1, binding.layoutContainerHopeDealArea.childCount)
        binding.btnUpload.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val alert = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(activity.getString(R.string.profile_my_info_modify_alert_msg), alert.binding.viewTxtTitle.text.toString())
    }
}

/*
 * Tests the deal filter opened from Main's Apply tab. Choices are saved to shared preferences
 * under the filter's keys, and the Apply list reloads from the backend with them. setUp signs in
 * against a backend and runs the start's config step. It stores info for dealer 1001, launches
 * MainActivity and waits until the Apply list has at least three items. Helpers open the filter
 * from the Apply tab's button, pick a label in the latest option dialog, and drag a range bar's
 * thumb with synthetic touch events. One test builds a FilterViewModel straight from prefs,
 * without the screen.
 */
package app.damage

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.apply.ApplyFragment
import app.cache.CacheRegistry
import app.deal.DealData
import app.dealer.DealerInfo
import app.restart.RestartHelper
import app.ui.login.ButtonBarBinding
import app.prefs.SharedPrefs
import com.velveto.dealer.data.config.ConfigEntity
import com.velveto.dealer.ui.main.MainActivity
import com.velveto.dealer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import start.StartJobsTest.Companion.idleUntil
import start.StartJobsTest.Companion.signedInServer

/** The deal filter as Main's Apply tab opens it: choices saved to prefs, the list reloaded with them. */
@RunWith(RobolectricTestRunner::class)
class DealFilterTest {
    private lateinit var server: BackendServer
    private lateinit var main: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var apply: ApplyFragment

    @Before
    fun setUp() {
        server = signedInServer()
        ButtonBarBinding(ConfigEntity(apiUrlVal = server.baseUrl), 1).run() // the start's config step
        RestartHelper.currentPid.value = Any()
        var signedIn = false
        // Sign-in completes asynchronously; the flag is set when it succeeds, and idleUntil waits
        // for it.
        chat.Notifier.signIn().subscribe { signedIn = true }
        idleUntil { signedIn }
        // Dealer info is cached before Main starts, so screens that read it find dealer 1001's
        // work area.
        CacheRegistry.find(DealerInfo::class.java)!!.put(DealerInfo(uid = 1001, workCity1 = "Seoul", workDistrict1 = "Mapo-gu"), true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = main.get()
        idleUntil { activity.supportFragmentManager.fragments.any { it is ApplyFragment } }
        apply = activity.supportFragmentManager.fragments.filterIsInstance<ApplyFragment>().single()
        // Tests start only once at least three items are listed.
        idleUntil { apply.adapter.itemCount >= 3 }
    }

    @After
    fun tearDown() {
        main.destroy()
        server.stop()
    }

    private fun openFilter(): DealFilterFragment {
        apply.requireBinding().btnFilter.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is DealFilterFragment } }
        val filter = activity.supportFragmentManager.fragments.filterIsInstance<DealFilterFragment>().single()
        // The filter counts as ready once its hope-area options have been added.
        idleUntil { filter.binding.layoutPhoneHopeDealArea.childCount > 0 }
        return filter
    }

    private fun pick(label: String) {
        // The option dialog's items are text views inside its container, and the one whose text
        // equals the label is clicked.
        val items = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.layout_container_item)
        items.children.first { (it as TextView).text == label }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Drags a bar's thumb from one position to another (of positions 0..last). */
    private fun drag(bar: View, from: Int, to: Int, last: Int) {
        // The usable track is the bar's width minus a radius at each end, where the radius is a
        // quarter of the bar's height.
        val radius = bar.height / 4f
        // For a 400-wide, 40-high bar, the radius is 10, so position 4 of last 7 maps to x = 10 +
        // 380 × 4 / 7 ≈ 227.1.
        fun x(position: Int) = radius + (bar.width - 2 * radius) * position / last
        val time = SystemClock.uptimeMillis()
        // Sends down at the start position, then move and up at the end position, all with one
        // timestamp and at half the bar's height.
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (action, at) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x(at), bar.height / 2f, 0))
        }
        // Idling lets the bar's listeners update the range label before it is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun prefs() = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)

    private fun titles() = apply.adapter.items.filterIsInstance<DealData>().map { it.title }

    @Test
    fun makerAndMemoryRangeAreSavedAndTheListReloadsWithThem() {
        val filter = openFilter()
        filter.binding.viewTxtDealFilterPhoneMaker.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        pick("Apple")
        filter.binding.viewTxtDealFilterPhoneSeries.performClick()
        pick("iPhone 12")
        // Drags the thumb from position 0 to position 4 of the memory bar's positions 0 to 7.
        drag(filter.binding.barFilterPhoneMemory, from = 0, to = 4, last = 7)
        assertEquals("128GB 〜 1TB", filter.binding.viewFilterPhoneMemory.text.toString())
        filter.binding.btnUpload.performClick()
        // Uploading saves the choices and closes the filter; the list then reloads until it holds
        // only deal-001.
        idleUntil { titles() == listOf("deal-001") }

        // Every choice is stored as a string; memory min and max are kept as 128 and 1024.
        assertEquals(listOf("1", "12 시리즈", "128", "1024"), listOf("sp_key_deal_filter_phone_maker", "sp_key_deal_filter_phone_series",
            "sp_key_deal_filter_phone_memory_min", "sp_key_deal_filter_phone_memory_max").map { prefs().getString(it, null) })
        assertEquals(listOf("deal-001"), titles())
        assertTrue(activity.supportFragmentManager.fragments.none { it is DealFilterFragment })
    }

    @Test
    fun noAreaChosenShowsTheAlertAndSavesNothing() {
        val filter = openFilter()
        filter.binding.layoutPhoneHopeDealArea.getChildAt(0).performClick() // "all areas": unchecked, none chosen
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(filter.binding.layoutPhoneHopeDealArea.children.none { (it as android.widget.CheckBox).isChecked })
        filter.binding.btnUpload.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no area chosen, uploading shows the alert's message and writes no key at all.
        assertEquals("Choose at least one hope area.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.view_txt_message).text.toString())
        assertTrue(prefs().all.isEmpty())
    }

    @Test
    fun lcdExclusionStaysCheckedIsSavedAndResetClearsIt() {
        val filter = openFilter()
        filter.binding.btnFilterPhoneDamageLcd.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(filter.binding.btnFilterPhoneDamageLcd.isChecked)
        filter.binding.btnUpload.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", prefs().getString("sp_key_deal_filter_phone_damage_lcd", null))

        Thread.sleep(600) // the filter button's click stream lets one click through each 500 ms
        val again = openFilter()
        // Reopening restores the saved exclusion from prefs.
        assertTrue(again.binding.btnFilterPhoneDamageLcd.isChecked)
        again.binding.btnReset.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reset removes every key from the filter's prefs and unchecks the option.
        assertTrue(prefs().all.isEmpty())
        assertTrue(!again.binding.btnFilterPhoneDamageLcd.isChecked)
    }

    @Test
    fun aSavedSeriesWhoseLabelOtherMakersShareReloadsAsTheMakersOwn() {
        // commit writes synchronously, so the view model below reads these values.
        prefs().edit().putString("sp_key_deal_filter_phone_maker", "3").putString("sp_key_deal_filter_phone_series", "기타").commit()
        val viewModel = FilterViewModel().apply { loadUserSelections() }
        // The saved series label is shared by several makers; with maker code 3 it loads as that
        // maker's own series.
        assertEquals(listOf(app.phone.DataDealPhone(app.phone.PhoneMaker.LG, app.phone.PhoneSeries.LG_ETC)), viewModel.userPhones)
    }

    @Test
    fun optionLabelsAreBlackWhenCheckedAndGrayOtherwise() {
        val box = openFilter().binding.layoutPhoneHopeDealArea.getChildAt(0) as android.widget.CheckBox
        // The label's color list gives black for the checked state and gray as its default.
        assertEquals(activity.getColor(R.color.color_black), box.textColors.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        assertEquals(activity.getColor(R.color.color_gray), box.textColors.defaultColor)
    }
}

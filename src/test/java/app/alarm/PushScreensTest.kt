/*
 * Drives the push inbox and the push settings the way the More tab reaches them. A tap on the More
 * screen's alarm button opens PushFragment, and its settings button opens AlarmSettingFragment,
 * each through openScreen. Pushes are written straight into the ObjectBox PushEntity box, and
 * switch changes are checked in the sp_name_push_activate preferences. setUp swaps the RxJava 2
 * and RxJava 3 io schedulers for trampoline so loads run on the calling thread before the asserts,
 * and tearDown resets both so later tests get real schedulers.
 */
package app.alarm

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.alarm2.AlarmAdapterDelegates
import app.binding.AlarmSettingBinding
import app.push.PushRepository
import app.store.BoxStoreHolder
import app.ui.more.MoreFragment
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.fcm.NotificationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartJobsTest.Companion.openScreen

/** The inbox and the push settings as the More tab opens them. */
@RunWith(RobolectricTestRunner::class)
class PushScreensTest {
    private lateinit var activity: AppCompatActivity
    /**
     * A getter rather than a stored value, so every read fetches the preferences of the current
     * test's application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler { io.reactivex.schedulers.Schedulers.trampoline() }
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setIoSchedulerHandler { io.reactivex.rxjava3.schedulers.Schedulers.trampoline() }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
    }

    @After
    fun tearDown() {
        io.reactivex.plugins.RxJavaPlugins.reset()
        io.reactivex.rxjava3.plugins.RxJavaPlugins.reset()
    }

    /** Taps the view and shows the screen the tap requested, as Main does. */
    private fun <T : BaseFragment> open(tap: () -> Unit): T = openScreen(activity, tap)

    /**
     * Walks from More to the inbox to its settings button and returns the settings screen, for
     * tests that only need its switches.
     */
    private fun settings(): AlarmSettingFragment {
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        val inbox = open<PushFragment> { (more.binding as app.binding.FragmentMoreBinding).btnAlarm.performClick() }
        return open { inbox.binding.btnSetting.performClick() }
    }

    @Test
    fun inboxListsStoredPushesNewestFirstAndSettingsSaveASwitch() {
        val box = BoxStoreHolder.store.boxFor(PushEntity::class.java)
        // Stored out of time order: newest first puts the 2_000 entry, of type 999, above the
        // 1_000 entry.
        box.put(PushEntity(0, typeVal = 201, title = "older", atCreatedMillis = 1_000))
        box.put(PushEntity(0, typeVal = 999, title = "unknown type", atCreatedMillis = 2_000))
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        val inbox = open<PushFragment> { (more.binding as app.binding.FragmentMoreBinding).btnAlarm.performClick() }
        val adapter = inbox.binding.viewRecycler.adapter as AlarmAdapterDelegates
        assertEquals(listOf("unknown type", "older"), adapter.items.map { (it as PushEntity).title })
        val rows = inbox.binding.viewRecycler
        // The RecyclerView has no parent size here, so it is measured and laid out at 1080x1920 by
        // hand to get child rows.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // Row 0 is the type 999 push, and its symbol text must be empty.
        assertEquals("", rows.getChildAt(0).findViewById<TextView>(R.id.item_alarm_txt_symbol).text.toString())
        // The test observer subscribes before the tap so it catches what the click emits; single()
        // fails if the tap emits no push or more than one.
        val tapped = NotificationHelper.pushRelay.test()
        rows.getChildAt(1).performClick()
        assertEquals("older", tapped.values().single().title)

        val setting = open<AlarmSettingFragment> { inbox.binding.btnSetting.performClick() }
        // The default true in the read below means a switch that saved nothing would fail the
        // assert.
        setting.binding.switchAlarmDealNew.isChecked = false
        assertFalse(prefs.getBoolean("sp_key_push_deal_new", true))
    }

    @Test
    fun pullingTheInboxDownListsAPushStoredSinceItOpened() {
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        val inbox = open<PushFragment> { (more.binding as app.binding.FragmentMoreBinding).btnAlarm.performClick() }
        // Stored after the inbox has loaded, so only the refresh can bring it into the list.
        BoxStoreHolder.store.boxFor(PushEntity::class.java).put(PushEntity(0, typeVal = 201, title = "pulled", atCreatedMillis = 3_000))
        inbox.binding.layoutSwipeRefresh.autoRefresh()
        // Runs the main-looper work posted within the next two seconds, so the refresh has
        // finished before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val adapter = inbox.binding.viewRecycler.adapter as AlarmAdapterDelegates
        assertEquals("pulled", (adapter.items.first() as PushEntity).title)
    }

    @Test
    fun marketingSwitchWithConsentGivenTurnsMarketingPushesOn() {
        // Consent is saved first in its own preferences file; with it given, the marketing switch
        // is expected to save true.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).edit()
            .putBoolean("sp_name_push_marketing_agree", true).commit()
        val setting = settings()
        setting.binding.switchAlarmMarketing.isChecked = true
        // The default false means only a saved true passes.
        assertTrue(prefs.getBoolean("sp_key_push_marketing", false))
    }
}

/*
 * Opens the FAQ from the More tab against a signed-in BackendServer and checks paging, the type
 * filter, keyword search and row expansion. The IO scheduler is swapped for trampoline, so Rx work
 * runs inline on the test thread. The FAQ API is set on ApiFactory before MoreFragment exists. The
 * FaqFragment that the More row publishes through FilterCache.cache is caught and attached by the
 * test itself. tearDown disposes the observer, finishes the activity, stops the server and resets
 * RxJavaPlugins, skipping any field still null.
 */
package app.faq

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.api.FaqApi
import app.binding.FragmentMoreBinding
import app.entity.FaqItem
import app.entity.FaqType
import app.faq.list.ExpandTracker
import app.network.ApiFactory
import app.settings.FilterCache
import app.ui.more.MoreFragment
import com.velveto.dealer.R
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import start.StartJobsTest.Companion.signedInServer

/** The More tab's FAQ row opens the FAQ: 15 a page with the more row, a type chip and the keyword filter, a row expands. */
@RunWith(RobolectricTestRunner::class)
class FaqFragmentTest {
    /**
     * Nullable, so tearDown can run after a failure that happened before these were set.
     */
    private var server: BackendServer? = null
    private var activity: Activity? = null
    private var opened: Disposable? = null

    @After
    fun tearDown() {
        opened?.dispose()
        activity?.finish()
        server?.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun faqRowListsFiltersSearchesAndExpands() {
        // Must come before any request so IO-scheduled work completes synchronously. It is undone
        // by RxJavaPlugins.reset in tearDown.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val server = signedInServer().also { server = it }
        ApiFactory.faqApi = ApiFactory.getRetrofit(server.baseUrl, true).create(FaqApi::class.java)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also { activity = it }
        host.setTheme(R.style.AppTheme)
        val more = MoreFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        // The test observer subscribes before the click so the published screen is not missed. It
        // is kept in opened so tearDown can dispose it.
        val observer = FilterCache.cache.test().also { opened = it }
        (more.binding as FragmentMoreBinding).includeMoreMenuNotice.second.performClick()
        // await waits for exactly one published value. That value's wrapper source is the FAQ
        // screen.
        val faq = start.StartJobsTest.await { observer.values().singleOrNull() }.wrapper!!.source as FaqFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, faq).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = faq.getBinding().viewRecycler.adapter as ExpandTracker
        // 16 items: the 15 FAQ rows of the first page plus the trailing More row at index 15.
        assertEquals(16, adapter.itemCount)
        assertEquals(FaqItem.More, adapter.getItem(15))
        val chips = faq.getBinding().layoutContainerType
        (0 until chips.childCount).map { chips.getChildAt(it) }.single { it.tag == FaqType.ACCOUNT }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the ACCOUNT chip is clicked and the looper idled, only FAQ ids 1, 2 and 3 remain.
        assertEquals(listOf(1L, 2L, 3L), adapter.items.map { (it as FaqItem.Content).faqId })
        faq.getBinding().layoutInputSearch.editText!!.setText("password")
        // Search is started by clicking the input layout's end icon. The keyword then narrows the
        // ACCOUNT list to ids 2 and 3.
        faq.getBinding().layoutInputSearch.findViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2L, 3L), adapter.items.map { (it as FaqItem.Content).faqId })
        // The adapter's child-click callback is invoked directly with the title view and position
        // 0. expandedPosition must then equal that position.
        adapter.onItemChildClick!!(adapter, faq.getBinding().root.findViewById(R.id.item_faq_content_txt_title), 0)
        assertEquals(0, adapter.expandedPosition)
    }
}

/*
 * Opens NoticeFragment directly against a signed-in BackendServer and checks paging and row
 * selection. With IO on trampoline, the first page is loaded once the main looper is idled. That
 * page holds 15 notices, newest first, plus a NoticeEmpty row at index 15. loadNotices fetches the
 * next page, and the adapter's action callback selects a row.
 */
package app.notice3

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.api.NoticeApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.network.ApiFactory
import app.notice.NoticeItem
import app.notice2.NoticeListAdapter
import com.velveto.dealer.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import start.StartJobsTest.Companion.idleUntil
import start.StartJobsTest.Companion.signedInServer

/** The notice screen against the backend stand-in: newest first, 15 a page, the more row, one row expanded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoticeFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Set before the fragment exists so its requests complete synchronously. It is reset after
        // the server stops.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        server = signedInServer()
        ApiFactory.noticeApi = ApiFactory.getRetrofit(server.baseUrl, true).create(NoticeApi::class.java)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun noticesPageByFifteenAndOneRowExpands() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val screen = NoticeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = screen.binding.viewRecycler.adapter as NoticeListAdapter
        // The first page gives 16 items: 15 notices and the trailing NoticeEmpty row. "Notice 18"
        // comes first because the list is newest first.
        assertEquals(16, adapter.itemCount)
        assertEquals("Notice 18", (adapter.getItem(0) as NoticeItem.NoticeContent).subject)
        assertEquals(NoticeItem.NoticeEmpty, adapter.getItem(15))
        // Asks for the next page by hand. idleUntil waits for the count to move off 16, and it
        // must then be 18.
        screen.loadNotices()
        idleUntil { adapter.itemCount != 16 }
        assertEquals(18, adapter.itemCount)
        // The action callback is invoked directly with the title view and position 2, which
        // becomes selectedPosition.
        adapter.onItemAction!!(adapter, screen.binding.root.findViewById(R.id.item_notice_content_txt_title), 2)
        assertEquals(2, adapter.selectedPosition)
    }
}

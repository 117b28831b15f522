/*
 * Checks that the notice row on the More tab leads to a NoticeFragment whose first row is the
 * newest notice. There is no setUp or tearDown here. The server is started inside the test and
 * stopped, with RxJavaPlugins reset, in the finally block, so both happen even when an assertion
 * fails.
 */
package app.notice3

import androidx.appcompat.app.AppCompatActivity
import app.api.NoticeApi
import app.binding.FragmentMoreBinding
import app.network.ApiFactory
import app.notice.NoticeItem
import app.notice2.NoticeListAdapter
import app.ui.more.MoreFragment
import com.velveto.dealer.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.StartJobsTest.Companion.openScreen
import start.StartJobsTest.Companion.signedInServer

/** The More tab's notice row opens the notices, newest first. */
@RunWith(RobolectricTestRunner::class)
class NoticesFromMoreTest {
    @Test
    fun noticeRowOpensTheNotices() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val server = signedInServer()
        try {
            // Set before the click, because the opened screen's list is read as soon as openScreen
            // returns.
            ApiFactory.noticeApi = ApiFactory.getRetrofit(server.baseUrl, true).create(NoticeApi::class.java)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.setTheme(R.style.AppTheme)
            val more = MoreFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
            // openScreen runs the click and returns the NoticeFragment it leads to. The notice row
            // is the third member of includeMoreMenuNotice, while the FAQ test clicks the second.
            val notices = openScreen<NoticeFragment>(activity) { (more.binding as FragmentMoreBinding).includeMoreMenuNotice.third.performClick() }
            val adapter = notices.binding.viewRecycler.adapter as NoticeListAdapter
            assertEquals("Notice 18", (adapter.getItem(0) as NoticeItem.NoticeContent).subject)
        } finally {
            server.stop()
            RxJavaPlugins.reset()
        }
    }
}

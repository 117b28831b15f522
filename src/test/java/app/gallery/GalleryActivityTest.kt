/*
 * Tests the GalleryActivity photo picker over MediaRows, a ContentProvider that keeps MediaStore
 * rows in memory and is registered for the media authority. setUp inserts four Camera images with
 * rising DATE_ADDED. Both Rx schedulers run inline, so the activity's query has finished once the
 * main looper is idled. The tests check that only the requested MIME type is listed, newest first.
 * They also check that picks stop at the limit and come back in pick order in the result intent,
 * and that an image without a bucket name is still listed.
 */
package app.gallery

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.view.View
import app.media.ImageItem
import app.restart.RestartHelper
import com.velveto.dealer.ui.photo.GalleryActivity
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone's MediaStore for the test: rows go in through the ContentResolver, as the camera would add them. */
class MediaRows : ContentProvider() {
    /**
     * Rows are kept in insert order. A row's _ID is its 1-based position, and ids stay aligned
     * with indexes because delete removes nothing.
     */
    private val rows = mutableListOf<ContentValues>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // values must be non-null. The first insert gets _ID 1 and returns the URI with /1
        // appended, the second gets 2, and so on.
        values!!.put(Media._ID, rows.size + 1L)
        rows += values
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
    /**
     * Selection, args and order are ignored, and every row comes back oldest first by DATE_ADDED
     * with only the projected columns. The MIME filter and newest-first order the tests expect
     * therefore come from the caller. A projected column the row lacks is null.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(projection).apply { rows.sortedBy { it.getAsLong(Media.DATE_ADDED) }.forEach { row -> addRow(projection!!.map { row.get(it) }) } }
    /**
     * Finds the row at the URI's id minus one. An unknown id gives null instead of throwing.
     */
    override fun getType(uri: Uri): String? = rows.getOrNull(ContentUris.parseId(uri).toInt() - 1)?.getAsString(Media.MIME_TYPE)
    /**
     * Updates and deletes change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    @Before fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Media.EXTERNAL_CONTENT_URI uses the authority media, so resolver calls on it reach
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows::class.java, "media")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Images a to d get DATE_ADDED 1000 to 1003 in list order, so d is newest. b is the only
        // PNG.
        listOf("a.jpg" to "image/jpeg", "b.png" to "image/png", "c.jpg" to "image/jpeg", "d.jpg" to "image/jpeg")
            .forEachIndexed { i, (name, mime) ->
                resolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                    put(Media.DISPLAY_NAME, name); put(Media.DATA, "/sdcard/DCIM/$name"); put(Media.MIME_TYPE, mime)
                    put(Media.BUCKET_DISPLAY_NAME, "Camera"); put(Media.DATE_ADDED, 1000L + i)
                })
            }
        RestartHelper.currentPid.value = Any()
    }

    @After fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test fun listsTheJpegsNewestFirstAndReturnsThePicksInOrderUpToTheLimit() {
        // The intent asks for at most 2 picks, of image/jpeg only.
        val intent = GalleryActivity.newIntent(RuntimeEnvironment.getApplication(), 2, listOf("image/jpeg"))
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.binding.viewRecycler
        // Each tap first measures and lays out the grid at 900 by 2000, so a view holder exists
        // for the position before its item is clicked.
        fun tap(position: Int) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 900, 2000)
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        // b.png is left out, and the JPEGs run newest first: d (1003), c (1002), a (1000).
        assertEquals(listOf("d.jpg", "c.jpg", "a.jpg"), activity.viewModel.galleries.map { it.image.name })

        // Position 2 is a, 0 is d and 1 is c, so a and d are picked and c is refused.
        tap(2); tap(0); tap(1) // the third pick is past the limit of 2
        assertEquals("2 / 2", activity.binding.viewTxtCounter.text.toString())
        // Once the limit is reached, the unpicked c at index 1 is Disabled.
        assertEquals(DataGallery.State.Disabled, activity.viewModel.galleries[1].state)
        activity.binding.btnComplete.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("DEPRECATION")
        val picked = shadowOf(activity).resultIntent.getParcelableArrayListExtra<ImageItem>("gallery_key_result_image")!!
        // The result keeps the pick order, a then d, not the listing order d then a.
        assertEquals(listOf("a.jpg", "d.jpg"), picked.map { it.name })
    }

    @Test fun anImageWithoutAFolderNameIsListedWithTheOthers() {
        // e.jpg has no BUCKET_DISPLAY_NAME and lies outside DCIM. Its DATE_ADDED of 1004 makes it
        // newest.
        RuntimeEnvironment.getApplication().contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "e.jpg"); put(Media.DATA, "/sdcard/e.jpg"); put(Media.MIME_TYPE, "image/jpeg"); put(Media.DATE_ADDED, 1004L)
        })
        val intent = GalleryActivity.newIntent(RuntimeEnvironment.getApplication(), 2, listOf("image/jpeg"))
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("e.jpg", "d.jpg", "c.jpg", "a.jpg"), activity.viewModel.galleries.map { it.image.name })
    }
}

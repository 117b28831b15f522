/*
 * Checks two dialogs: the option sheet reports the chosen option and closes, and the confirm
 * dialog counts down on its positive button and closes itself when the countdown ends. The
 * countdown test swaps in a TestScheduler for computation work and a trampoline for the main
 * thread, so time moves only when the test advances it. tearDown resets both plugin hooks so later
 * tests get the usual schedulers.
 */
package app.dialog

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.binding.FrameButtonBinding
import com.velveto.dealer.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogsTest {
    /**
     * Each option supplies its own fixed label and ignores the context.
     */
    private enum class Order(private val text: String) : OptionDialog.LabelProvider {
        NEWEST("newest"), RATING("rating");
        override fun label(context: Context) = text
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun optionSheetReturnsTheChosenOption() {
        val sheet = OptionDialog(activity, Order.values().toList(), Order.NEWEST)
        var chosen: Order? = null
        sheet.onSelect = { _, item -> chosen = item }
        sheet.show()
        shadowOf(Looper.getMainLooper()).idle()
        val buttons = (sheet.binding as FrameButtonBinding).layoutContainerItem
        assertEquals(2, buttons.childCount)
        // Clicking the second button selects RATING and also closes the sheet.
        buttons.getChildAt(1).performClick()
        assertEquals(Order.RATING, chosen)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun confirmDialogClosesItselfWhenItsCountdownEnds() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val dialog = ConfirmDialog.Builder(activity).title("Saved").setPositiveText(R.string.cm_ok).countdownSeconds(3).build()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // After one of the three seconds, the positive button shows the two seconds left in
        // parentheses.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertTrue(dialog.isShowing)
        assertTrue(dialog.binding.btnPositive.text.endsWith("(2)"))
        // Three more seconds carry the clock past the countdown's end, so the dialog dismisses
        // itself.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        assertFalse(dialog.isShowing)
    }
}

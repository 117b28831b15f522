/*
 * Runs the app's launch path end to end under Robolectric and prints a text line for each screen
 * it reaches; its only assertion is that Splash hands over to MainActivity. Server lifetime,
 * in-line schedulers, looper idling and polling come from StartJobsTest's companion, so both
 * classes share the same timing rules. Robolectric only records the activities an activity starts,
 * so each next screen is built here from the recorded intent.
 */
package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.velveto.dealer.R
import com.velveto.dealer.ui.login.LoginActivity
import com.velveto.dealer.ui.main.MainActivity
import com.velveto.dealer.ui.splash.SplashActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StartJobsTest.Companion.await
import start.StartJobsTest.Companion.idle
import start.StartJobsTest.Companion.inlineSchedulers

/**
 * The start command (README, "Start"): `mvn -B -o test -Dtest=StartApp`. Starts the backend stand-in, creates the
 * app and launches SplashActivity as Android would, agrees to the consent dialog, logs in with the seeded account
 * and follows the app to MainActivity, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)

class StartApp {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = StartJobsTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = StartJobsTest.stopServer()
    }

    /**
     * Walks the view tree depth first in child order; a view that is not shown drops out with its
     * whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // The EditText branches must stay above the TextView one: an EditText is also a TextView,
        // so it would otherwise print its raw text, including a field with the 0x80 input-type bit
        // set.
        view is EditText && view.inputType and 0x80 != 0 && view.text.isNotEmpty() -> listOf("[****]")
        // Prints the text, else the hint, else nothing, so an empty field with hint "ID" gives
        // [ID].
        view is EditText -> listOf("[" + (view.text?.toString()?.ifEmpty { null } ?: view.hint ?: "") + "]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: " + texts(activity.window.decorView).joinToString(" | "))
        // The ?. chain prints nothing when no dialog was ever shown or the latest one has closed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("   dialog: " + texts(it.window!!.decorView).joinToString(" | ")) }
    }

    @Test fun run() {
        inlineSchedulers()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        show(splash)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        idle()

        // Login is built from the intent Splash recorded, so it gets the same extras it would on a
        // device.
        val toLogin = shadowOf(splash).nextStartedActivityForResult
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin.intent).setup().get()
        login.binding.layoutInputId.editText!!.setText("dealer01")
        login.binding.layoutInputPw.editText!!.setText("pass1234!")
        show(login)
        Thread.sleep(600) // the click stream lets one click through each 500 ms
        login.binding.btnLogin.performClick()
        idle()
        // Robolectric returns no result between activities by itself, so Login's result code is
        // handed back to Splash here.
        shadowOf(splash).receiveResult(toLogin.intent, shadowOf(login).resultCode, null)
        idle()

        // takeIf turns false into null, which keeps await idling and polling until Splash is
        // finishing.
        await { splash.isFinishing.takeIf { it } } // Splash signs the dealer in to chat, opens Main and finishes
        val toMain = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val mainController = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val main = mainController.get()
        idle()
        show(main)
        val tabs = main.binding.layoutTab
        // A tab whose fragment is absent prints a note instead of failing the run.
        for (i in 0 until tabs.tabCount) {
            tabs.getTabAt(i)!!.select()
            idle()
            val shown = main.supportFragmentManager.fragments.firstOrNull { it.id == R.id.layout_container_fragment && !it.isHidden }
            println("   tab ${tabs.getTabAt(i)!!.tag}: " + (shown?.let { it.javaClass.simpleName + ": " + texts(it.requireView()).joinToString(" | ") }
                ?: "(its fragment is not in the build yet)"))
        }
        mainController.destroy() // its scene subscription goes with it
    }
}

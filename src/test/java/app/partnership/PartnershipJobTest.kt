/*
 * Runs the partner sign-up end to end. SplashActivity sends a non-partner dealer to LoginActivity,
 * and after the login result it starts PartnershipActivity with request code 1002. The test fills
 * that form, stepping through the permission, gallery and address screens by handing each started
 * activity's result back itself. One BackendServer serves the whole class through the
 * dealer.api.url system property. setUp resets the newdealer record before every test, and
 * tearDown destroys each form and resets both Rx plugin sets.
 */
package app.partnership

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.address.AddressJsBridge
import app.dealer.SalesMethod
import app.media.MediaImageQuery
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import com.velveto.dealer.R
import com.velveto.dealer.ui.AddressWebActivity
import com.velveto.dealer.ui.login.LoginActivity
import com.velveto.dealer.ui.partner.PartnershipActivity
import com.velveto.dealer.ui.splash.SplashActivity
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import start.StartJobsTest.Companion.await
import start.StartJobsTest.Companion.idle
import start.StartJobsTest.Companion.inlineSchedulers
import start.StartJobsTest.Companion.text

/** A dealer who is not a partner yet signs in, fills the partner form and sends it; the stand-in keeps it. */
@RunWith(RobolectricTestRunner::class)
class PartnershipJobTest {
    companion object {
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.launch()
            // Set once, before any activity is built, so every test's screens reach this server.
            System.setProperty("dealer.api.url", server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Read from the server state on each access. The !! makes a missing newdealer record fail at
     * first use.
     */
    private val newDealer: JsonObject get() = server.state.dealerByUserId("newdealer")!!

    @Before fun setUp() {
        // The server outlives each test, so the record is set back to non-partner with no
        // dealer_info before every test.
        newDealer.addProperty("partner_join", false)
        newDealer.add("dealer_info", JsonNull.INSTANCE)
        inlineSchedulers()
        Robolectric.setupContentProvider(TedPermissionProvider::class.java) // the manifest's provider, as the system starts it
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).edit()
            .putBoolean("sp_key_push_marketing_show_dialog", true).commit()
    }

    /** Ended after each test: a screen left alive would take the next test's scene requests (FilterCache is shared). */
    private val forms = mutableListOf<ActivityController<PartnershipActivity>>()

    @After fun tearDown() {
        // Each form built by signIn is taken through pause, stop and destroy, in lifecycle order.
        forms.forEach { it.pause().stop().destroy() }
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Splash -> Login as newdealer -> back on Splash, which opens the form for request 1002. */
    private fun signIn(): Pair<SplashActivity, PartnershipActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // Splash's first request goes to login, and its intent starts the login screen directly.
        val toLogin = shadowOf(splash).nextStartedActivityForResult
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, toLogin.intent).setup()
        val login = loginScreen.get()
        login.binding.layoutInputId.editText!!.setText("newdealer")
        login.binding.layoutInputPw.editText!!.setText("pass5678!")
        login.binding.btnLogin.performClick()
        idle()
        loginScreen.pause().stop().destroy() // finished, as the system ends it
        // Splash receives RESULT_OK for the login intent as if login had returned it. Splash's
        // next started activity, read below, is the form.
        shadowOf(splash).receiveResult(toLogin.intent, Activity.RESULT_OK, null)
        idle()
        val toForm = shadowOf(splash).nextStartedActivityForResult
        // 1002 is the code for the form. Any other code means Splash started something else.
        assertEquals(1002, toForm.requestCode)
        // The controller is kept in forms so tearDown can end it.
        return splash to Robolectric.buildActivity(PartnershipActivity::class.java, toForm.intent).setup().also { forms += it }.get()
    }

    /**
     * Idling after each click applies the click's posted results before the next step.
     */
    private fun View.tap() { performClick(); idle() }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals label.
     * Returns null when none matches.
     */
    private fun View.find(label: String): View? = when {
        this is TextView && text.toString() == label -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(label) }
        else -> null
    }

    /**
     * Taps the matching entry in the most recently shown dialog. The !! makes a missing label fail
     * here.
     */
    private fun pick(label: String) = ShadowDialog.getLatestDialog().window!!.decorView.find(label)!!.tap()

    private fun PartnershipActivity.addArea(city: String, district: String) {
        Thread.sleep(600) // each view's click stream lets one click through each 500 ms
        binding.viewTxtDealAreaCity.tap(); pick(city)
        binding.viewTxtDealAreaDistrict.tap(); pick(district)
    }

    private fun PartnershipActivity.fillForm() {
        binding.viewImgThumb.tap() // storage permission, then the gallery
        // The permission is granted after the tap. The permission activity the tap started is then
        // created, and afterwards the form has started the gallery with request 2002.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.buildActivity(TedPermissionActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).create()
        val toGallery = shadowOf(this).nextStartedActivityForResult
        assertEquals(2002, toGallery.requestCode)
        // A three-byte temp file gives the picked image an existing path.
        val photo = File.createTempFile("profile", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val picked = MediaImageQuery.Image(7, photo.name, Uri.parse("content://media/external/images/media/7"), photo.path, 0)
        // The gallery result carries one picked image under the key the form reads.
        shadowOf(this).receiveResult(toGallery.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("gallery_key_result_image", arrayListOf(picked)))

        binding.layoutInputName.editText!!.setText("Kim Minsu")
        binding.layoutInputCompanyName.editText!!.setText("Minsu Phones")
        binding.btnAddress.tap()
        val toAddress = shadowOf(this).nextStartedActivityForResult
        // The address page is started for real. Calling setAddress on its TestApp bridge sets the
        // page's result code and intent, which are handed back to the form.
        val page = Robolectric.buildActivity(AddressWebActivity::class.java, toAddress.intent).setup().get()
        (shadowOf(page.binding.webView).getJavascriptInterface("TestApp") as AddressJsBridge).setAddress("06236", "Gangnam-daero 382", "Mirae Tower")
        shadowOf(this).receiveResult(toAddress.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        idle()

        addArea("Seoul", "Mapo-gu")
        // The Store sales method is found by its label among the form's views and tapped.
        binding.partnershipConstraintLayout.find("Store")!!.tap()
        binding.viewTxtJoinPathSearch.tap()
        listOf(binding.layoutBtnHowToUse, binding.layoutBtnDealNotice, binding.layoutBtnWarningAndPricing).forEach { it.tap() }
    }

    @Test fun aNewDealerSignsUpAndTheNextStartGoesToMain() {
        val (splash, form) = signIn()
        form.fillForm()
        // The form shows only the street part of the address.
        assertEquals("Gangnam-daero 382", form.binding.viewTxtAddress.text.toString())
        form.binding.btnUpload.tap()

        // The latest dialog is the completion dialog. Its positive button finishes the form with
        // RESULT_OK.
        val done = ShadowDialog.getLatestDialog()
        assertEquals(form.getString(R.string.partnership_alert_complete_title), done.text(R.id.view_txt_title))
        done.findViewById<View>(R.id.btn_positive).tap()
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertTrue(form.isFinishing)

        // The server record now has partner_join true and dealer_info filled from the form.
        // dealer_addr joins street and detail with a space, and the sales method is stored as its
        // label text.
        assertTrue(newDealer.get("partner_join").asBoolean)
        val info = newDealer.getAsJsonObject("dealer_info")
        assertEquals("Kim Minsu", info.get("dealer_name").asString)
        assertEquals("Gangnam-daero 382 Mirae Tower", info.get("dealer_addr").asString)
        assertEquals("Seoul" to "Mapo-gu", info.get("work_city1").asString to info.get("work_district1").asString)
        assertEquals(form.getString(SalesMethod.STORE.labelRes), info.get("dealer_ship_methods").asString)
        assertEquals("Web search", info.get("join_path").asString)

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities() // only what Splash starts next
        // Handing the form's result back to Splash makes it start the main screen. await polls
        // until a started activity appears.
        shadowOf(splash).receiveResult(form.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals("com.velveto.dealer.ui.main.MainActivity", await { shadowOf(splash).nextStartedActivity }.component!!.className)
    }

    @Test fun aMissingNameShowsTheNameErrorAndSendsNothing() {
        val form = signIn().second
        form.fillForm()
        // The name is cleared after filling, so the upload fails validation with the empty-name
        // error and partner_join stays false.
        form.binding.layoutInputName.editText!!.setText("")
        form.binding.btnUpload.tap()
        assertEquals(form.getString(R.string.input_error_not_empty_name), form.binding.layoutInputName.error.toString())
        assertFalse(newDealer.get("partner_join").asBoolean)
    }

    @Test fun noFourthHopeAreaCanBeAdded() {
        val form = signIn().second
        // Three different districts are added, after which photos.size is 3.
        listOf("Jongno-gu", "Mapo-gu", "Gangnam-gu").forEach { form.addArea("Seoul", it) }
        assertEquals(3, form.viewModel.photos.size)
        // Waits past the 500 ms click window so the next tap is not dropped. The dialog captured
        // beforehand must still be the latest one, which means no city dialog opened.
        Thread.sleep(600)
        val shown = ShadowDialog.getLatestDialog()
        form.binding.viewTxtDealAreaCity.tap()
        assertTrue(shown === ShadowDialog.getLatestDialog())
        // The hope-area container references one view per area, three in all.
        assertEquals(3, form.binding.layoutContainerHopeDealArea.referencedIds.size)
    }

    @Test fun anAreaPickedTwiceIsShownOnce() {
        val form = signIn().second
        // The same city and district picked twice leave one entry and one view.
        repeat(2) { form.addArea("Seoul", "Mapo-gu") }
        assertEquals(1, form.viewModel.photos.size)
        assertEquals(1, form.binding.layoutContainerHopeDealArea.referencedIds.size)
    }
}

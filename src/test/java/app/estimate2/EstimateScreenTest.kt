/*
 * Drives the estimate screen in Robolectric against a logged-in BackendServer. Each test adds an
 * EstimateFragment for a deal uuid, waits for its view model to load, then clicks through a dialog
 * or view and checks the view model or the rendered views. setUp points the shared ApiFactory deal
 * and estimate APIs at this test's server before any screen opens. tearDown destroys the host
 * activity and then stops the server. settle polls a condition and drains the main looper between
 * polls, because replies reach the main thread only when the looper is idled.
 */
package app.estimate2

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.DealApi
import app.api.EstimateApi
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.estimate.FaultyFeature
import app.gallery3.ScaleImageFragment
import app.network.ApiFactory
import app.picker.DateTimePickerFactory
import app.settings.FilterCache
import androidx.core.view.children
import com.velveto.dealer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import start.StartJobsTest.Companion.loggedInServer

/** The estimate screen as an Apply row opens it (EstimateFragment.newInstance(uuid)) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EstimateScreenTest {
    private lateinit var server: BackendServer
    /**
     * Built lazily, so the host activity is created on first use. tearDown's destroy reads it, so
     * an activity exists by then even in a test that never touched it.
     */
    private val screen by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup() }
    private val activity get() = screen.get()

    @Before
    fun setUp() {
        // The preferences holder gets the Robolectric application as its context before the cache,
        // server login or any screen runs.
        app.prefs.SharedPrefs.context = RuntimeEnvironment.getApplication()
        // A new ItemCache is registered for UserTokenTemp in every test, before loggedInServer is
        // called.
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        server = loggedInServer()
        // One Retrofit built on this test's server URL backs both API fields. Screens opened later
        // in the test therefore send their calls to this server.
        val retrofit = ApiFactory.getRetrofit(server.baseUrl, true)
        ApiFactory.dealApi = retrofit.create(DealApi::class.java)
        ApiFactory.estimateApi = retrofit.create(EstimateApi::class.java)
    }

    /** The screen ends with its test, its subscriptions with it. */
    @After
    fun tearDown() {
        screen.destroy()
        server.stop()
    }

    /**
     * Calls done up to 400 times. After each false result it sleeps 50 ms and idles the main
     * looper, so it waits about 20 seconds at most. On timeout it returns quietly and leaves the
     * failure to the caller's assertion. Once done is true, the remaining iterations only re-check
     * it.
     */
    private fun settle(done: () -> Boolean) {
        repeat(400) { if (!done()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
    }

    /**
     * Treats the first load as finished once the view model holds the deal's apply data. The final
     * idle then runs any main-thread work that load queued, before the caller reads views.
     */
    private fun open(uuid: String): EstimateFragment {
        val fragment = EstimateFragment.newInstance(uuid)
        // commitNow attaches the fragment synchronously, so its view model and view exist when
        // settle starts polling.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle { fragment.viewModel.currentDeal.dataApply != null }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Clicks the button and waits until the child fragment manager holds a fragment under tag,
     * then casts it to T. If the tag never appears within settle's limit, the cast of null to T
     * fails here rather than later.
     */
    private inline fun <reified T> EstimateFragment.dialog(tag: String, button: View): T {
        button.performClick()
        settle { childFragmentManager.findFragmentByTag(tag) != null }
        return childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * Opens the offer dialog from the submit button, types the price and notice, and presses
     * accept. It returns the dialog so a test can read the dialog's warning after a refused offer.
     */
    private fun bid(fragment: EstimateFragment, price: String, notice: String): EstimateOfferDialog {
        val dialog = fragment.dialog<EstimateOfferDialog>("estimate_dialog_fragment_offer", fragment.binding.btnSummit)
        val binding = dialog.getBinding()
        binding.layoutInputPrice.editText!!.setText(price)
        binding.inputNotice.setText(notice)
        binding.btnAccept.performClick()
        return dialog
    }

    @Test
    fun bidThroughTheOfferDialogIsStoredAndShownOnReload() {
        val fragment = open("deal-004")
        bid(fragment, "250000", "Cash on pickup")
        // The offer must exist in the view model before a second screen is opened, otherwise the
        // reload could run before the bid is stored.
        settle { fragment.viewModel.currentDeal.dataOffer != null }
        // A second fragment for the same deal loads fresh from the server, so the shown price
        // comes from storage. It is shown with a thousands separator: 250000 is displayed as
        // "250,000".
        assertEquals("250,000", open("deal-004").binding.includeEstimateOffer.viewTxtOfferPrice.text.toString())
    }

    @Test
    fun offerChecksRefuseAPriceBelowTheMinimumAndALongNotice() {
        val fragment = open("deal-004")
        // 999 is expected to be refused with the invalid-price warning shown in the dialog.
        val low = bid(fragment, "999", "")
        assertEquals(activity.getString(R.string.input_error_invalid_price), low.getBinding().viewTxtInputPriceWarning.text.toString())
        low.getBinding().layoutInputPrice.editText!!.setText("5000")
        // 5000 is used as the price, but the notice is 51 characters long, so this second attempt
        // is also expected to be refused.
        low.getBinding().inputNotice.setText("x".repeat(51))
        low.getBinding().btnAccept.performClick()
        // A fixed one-second wait plus idle is used instead of settle, because the expected
        // outcome is that nothing happens, which cannot be polled for.
        Thread.sleep(1000); shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragment.viewModel.currentDeal.dataOffer)
    }

    @Test
    fun cancelWithAReasonClosesTheOffer() {
        val fragment = open("deal-001")
        val dialog = fragment.dialog<EstimateCancelDialog>("estimate_dialog_fragment_cancel", fragment.binding.includeEstimateOffer.viewBtnOfferCancel)
        // deal-001 already has an offer, and the cancel dialog shows its price as "450,000 won"
        // before any reason is chosen.
        assertEquals("450,000 won", dialog.binding.txtPrice.text.toString())
        // A reason is picked before submit. The test then waits for the offer's status to turn
        // CANCELED.
        dialog.binding.viewTxtReasonPriceChange.performClick()
        dialog.binding.btnSummit.performClick()
        settle { fragment.viewModel.currentDeal.dataOffer?.status == app.offer.OfferStatus.CANCELED }
        assertEquals(app.offer.OfferStatus.CANCELED, fragment.viewModel.currentDeal.dataOffer?.status)
    }

    @Test
    fun extendMovesTheDeadlineToThePickedDayAndHour() {
        val fragment = open("deal-006")
        val dialog = fragment.dialog<EstimateExtendFragment>("estimate_dialog_fragment_extend", fragment.binding.includeEstimateOffer.btnExtendDeal)
        // The picked day is three days after the test's local date. Its month is passed zero-based
        // (monthValue - 1), as the date picker callback expects.
        val day = java.time.LocalDate.now().plusDays(3)
        // The picker callbacks are called directly instead of showing the pickers. The date goes
        // to the dialog's date handler, then 15:00:00 goes to its time handler.
        DateTimePickerFactory(app.picker.DatePickedAction(DateSelectedHandler(dialog)), 0).onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog(), day.year, day.monthValue - 1, day.dayOfMonth)
        DateTimePickerFactory(app.picker.DatePickedMapper(TimeSelectedHandler(dialog)), 1).onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog(), 15, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding.btnSummit.performClick()
        // Waits until the deal's extendDeadline hour becomes 15. The first 16 characters of its
        // ISO local date-time (yyyy-MM-ddTHH:mm) must equal the picked day followed by T15:00.
        settle { fragment.viewModel.requireDeal().extendDeadline?.hour == 15 }
        val deadline = fragment.viewModel.requireDeal().extendDeadline!!
        assertEquals(day.toString() + "T15:00", deadline.toLocalDateTime().toString().substring(0, 16))
    }

    @Test
    fun contractPageHandsTheScannedCodeToThePage() {
        // ContractDialogFactory is invoked as a function to build the contract page. The page is
        // attached on its own, without an estimate screen.
        val page = ContractDialogFactory("deal-006", 6L, app.deal.DealPhase.DEFAULT)()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The page's WebView exposes a JavaScript interface named TestApp. The test calls its
        // methods by reflection, as page script would.
        val bridge = shadowOf(page.getWebView()).getJavascriptInterface("TestApp")
        // The request carries the callback name onScan, which the page later calls with the
        // scanned result.
        bridge.javaClass.getMethod("onBarcodeReader", String::class.java).apply { isAccessible = true }.invoke(bridge, "{\"callback\":\"onScan\"}")
        val scan = android.content.Intent().putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, "8801234567890")
        // The scan comes back through onActivityResult with the scanner's request code and
        // RESULT_OK. The page then loads a javascript: URL that calls onScan with result true and
        // the scanned data.
        page.onActivityResult(com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE, android.app.Activity.RESULT_OK, scan)
        assertEquals("javascript:onScan('{\"result\":true,\"data\":\"8801234567890\"}')", shadowOf(page.getWebView()).lastLoadedUrl)
        var complete = false
        // The listener must be set before the completion call. The test records whether the
        // listener's bundle carries the completion flag as true.
        page.resultListener = base.CloseResult.ResultListener { complete = it.bundle?.getBoolean("deal_contract_key_result_is_complete") == true }
        bridge.javaClass.getMethod("onCompleteValleRio").apply { isAccessible = true }.invoke(bridge)
        assertEquals(true, complete)
    }

    @Test
    fun photoTapOpensTheViewerOnAllThePhotos() {
        val fragment = open("deal-001")
        val requested = mutableListOf<Any?>()
        // Subscribing before the tap catches the request the tap publishes on FilterCache.cache.
        // The wrapper source of each value is collected.
        val subscription = FilterCache.cache.subscribe { requested += it.wrapper?.source }
        fragment.binding.includeEstimateApply.layoutApplyPicturesThumbnail.getChildAt(0).performClick()
        // await returns once exactly one request has arrived.
        start.StartJobsTest.await { requested.singleOrNull() }
        subscription.dispose()
        val viewer = requested.single() as ScaleImageFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, viewer).commitNow()
        // The pager is given an explicit size of 480 by 800 before its indicator text is read.
        viewer.binding!!.viewPager.apply { measure(0, 0); layout(0, 0, 480, 800) }
        // "1 / 3" is the first of the deal's three photos. await treats empty text as not ready
        // yet.
        assertEquals("1 / 3", start.StartJobsTest.await { viewer.binding!!.viewTxtIndicator.text.toString().ifEmpty { null } })
    }

    @Test
    fun faultOptionsFollowTheMakerAndMarkTheReportedOnes() {
        // Fault option views are the children of the apply layout tagged with a FaultyFeature, in
        // child order.
        fun EstimateFragment.faults() = binding.includeEstimateApply.estimateApplyConstraintlayout.children.filter { it.tag is FaultyFeature }.toList()
        // The base set expected is every FaultyFeature except ALL.
        val all = FaultyFeature.values().toList() - FaultyFeature.ALL
        val samsung = open("deal-002").faults()
        // deal-002 lacks the WIFI, ACCOUNT and LOWBATTERY options. Of the options shown, only
        // CAMERA is selected, as reported for that deal.
        assertEquals(all - FaultyFeature.WIFI - FaultyFeature.ACCOUNT - FaultyFeature.LOWBATTERY, samsung.map { it.tag })
        assertEquals(listOf(FaultyFeature.CAMERA), samsung.filter { it.isSelected }.map { it.tag })
        // deal-001 shows a different set: every option except PEN and ETC.
        assertEquals(all - FaultyFeature.PEN - FaultyFeature.ETC, open("deal-001").faults().map { it.tag })
    }
}

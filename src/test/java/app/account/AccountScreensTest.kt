/*
 * Robolectric tests that open the account screen from the More fragment's menu and drive it
 * against a BackendServer from signedInServer. setUp runs io work on the trampoline scheduler and
 * points the account, phone and auth APIs at that server before any screen exists. The tests check
 * server state, field errors and dialog texts after a phone change, a mismatched password and a
 * withdrawal. tearDown stops the server and resets RxJava's hooks.
 */
package app.account

import androidx.appcompat.app.AppCompatActivity
import app.api.AccountApi
import app.api.AuthApi
import app.api.PhoneApi
import app.auth.AuthTokenRepository
import app.binding.FragmentMoreBinding
import app.dialog.ConfirmDialog
import app.network.ApiFactory
import app.ui.more.MoreFragment
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.data.auth.AuthTokenEntity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import start.StartJobsTest.Companion.idle
import start.StartJobsTest.Companion.openScreen
import start.StartJobsTest.Companion.signedInServer

/** The account and withdraw screens as the More tab opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var server: BackendServer
    private lateinit var activity: AppCompatActivity
    /**
     * Looked up on every access, so it turns null once the server has deleted the dealer.
     */
    private val dealer get() = server.state.dealerByUid(1001)

    @Before
    fun setUp() {
        // Work that the screens schedule on io runs on the calling thread during the test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = signedInServer()
        val retrofit = ApiFactory.getRetrofit(server.baseUrl, true)
        // Replaced before any screen is created, so the screens' calls reach the test server.
        ApiFactory.accountApi = retrofit.create(AccountApi::class.java)
        ApiFactory.phoneApi = retrofit.create(PhoneApi::class.java)
        ApiFactory.authApi = retrofit.create(AuthApi::class.java)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
    }

    @After
    fun tearDown() {
        // Resetting the plugins keeps the trampoline override from leaking into other test
        // classes.
        server.stop()
        RxJavaPlugins.reset()
    }

    /** Taps the view and shows the screen the tap requested, as Main does. */
    private fun <T : BaseFragment> open(tap: () -> Unit): T = openScreen(activity, tap)

    private fun account(): AccountFragment {
        val more = MoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, more).commitNow()
        // Adds MoreFragment first because the account screen is reached only by tapping its menu
        // entry.
        return open { (more.binding as FragmentMoreBinding).includeMoreMenuMyPage.second.performClick() }
    }

    /**
     * The cast fails if the newest dialog is not a ConfirmDialog.
     */
    private fun lastDialog() = ShadowDialog.getLatestDialog() as ConfirmDialog

    @Test
    fun phoneChangedWithItsSmsCodeAndMarketingOptInAreSaved() {
        val screen = account().binding
        assertEquals("dealer01", screen.viewTxtUserId.text.toString())
        screen.btnModifyPhone.performClick()
        screen.layoutInputPhoneNew.editText!!.setText("01055551234")
        screen.btnAuthNumberRequest.performClick()
        idle()
        // Enters the code the server stored for this number in its sms_codes table, so
        // verification succeeds.
        screen.layoutInputAuthNumber.editText!!.setText(server.state.data.getAsJsonObject("sms_codes").get("01055551234").asString)
        screen.btnAuthNumber.performClick()
        idle()
        // The assertion below expects 1, so the opt-in starts off and the toggle turns it on.
        screen.btnMarketingAgree.toggle()
        screen.btnUpload.performClick()
        idle()
        assertEquals("01055551234", dealer!!.get("phone_no").asString)
        assertEquals(1, dealer!!.get("is_marketing_on").asInt)
        assertEquals(activity.getString(R.string.account_complete_modify_alert_msg), lastDialog().binding.viewTxtMessage.text.toString())
    }

    @Test
    fun aMismatchedPasswordConfirmationIsNotSent() {
        val screen = account().binding
        screen.btnModifyPassword.performClick()
        screen.layoutInputPwNew.editText!!.setText("new-pass9")
        screen.layoutInputPwNewConfirm.editText!!.setText("new-pass8")
        screen.btnUpload.performClick()
        idle()
        assertEquals(activity.getString(R.string.account_password_not_match), screen.layoutInputPwNewConfirm.error.toString())
        // The stored password is still the original, which shows the mismatched pair never reached
        // the server.
        assertEquals("pass1234!", dealer!!.get("password").asString)
    }

    @Test
    fun withdrawFailsOnAWrongPasswordAndWithTheRightOneLogsOut() {
        // A saved token lets the test show that withdrawal clears it.
        AuthTokenRepository.saveToken(AuthTokenEntity(token = "signed-in"))
        val account = account()
        val withdraw = open<WithdrawFragment> { account.binding.btnWithdraw.performClick() }.binding
        assertEquals("dealer01", withdraw.viewTxtUserId.text.toString())
        withdraw.layoutInputPw.editText!!.setText("wrong-pass")
        withdraw.btnWithdraw.performClick()
        idle()
        // The first positive button confirms the withdraw request that the wrong password then
        // fails.
        lastDialog().binding.btnPositive.performClick()
        idle()
        assertEquals(activity.getString(R.string.account_withdraw_confirm_fail_alert_msg), lastDialog().binding.viewTxtTitle.text.toString())
        Thread.sleep(600)
        withdraw.layoutInputPw.editText!!.setText("pass1234!")
        withdraw.btnWithdraw.performClick()
        idle()
        lastDialog().binding.btnPositive.performClick()
        idle()
        // After confirming the request, a second positive tap dismisses the completion dialog.
        lastDialog().binding.btnPositive.performClick()
        idle()
        assertNull(dealer)
        assertNull(AuthTokenRepository.currentToken.token)
        // A successful withdrawal restarts the app at its launch activity, shown by the next
        // started activity's component.
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!.component, restart.component)
    }
}

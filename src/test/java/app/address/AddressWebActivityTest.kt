/*
 * Opens the address-search activity, checks the page it loads, then calls the JavaScript bridge
 * registered under the name TestApp the way the page's script would. The bridge must turn the
 * three strings into a DataApiAddress result, set RESULT_OK and finish the activity. The caller
 * then reads the picked address from the result intent's extra.
 */
package app.address

import android.app.Activity
import app.response.DataApiAddress
import app.restart.RestartHelper
import com.velveto.dealer.ui.AddressWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressWebActivityTest {
    @Test
    fun thePagesBridgeHandsThePickedAddressBack() {
        // Any non-null object will do; the value only has to be set before the activity is built
        // and set up.
        RestartHelper.currentPid.value = Any()
        val activity = Robolectric.buildActivity(AddressWebActivity::class.java).setup().get()
        val webView = shadowOf(activity.binding.webView)
        assertTrue(webView.lastLoadedUrl.startsWith("https://app.example/address/daumpost?"))

        // What the page's script does: TestApp.setAddress(zonecode, address, buildingName).
        (webView.getJavascriptInterface("TestApp") as AddressJsBridge)
            .setAddress("06236", "Gangnam-daero 382, Seoul", "Mirae Tower")

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("DEPRECATION")
        val address = shadowOf(activity).resultIntent
            .getParcelableExtra<DataApiAddress>("address_web_page_key_result_address")
        // A new instance is compared, so this passes only if DataApiAddress equality goes by its
        // zonecode, address and building name.
        assertEquals(DataApiAddress("06236", "Gangnam-daero 382, Seoul", "Mirae Tower"), address)
        assertTrue(activity.isFinishing)
    }
}

/*
 * Lets page JavaScript hand back a chosen address: setAddress packs the three values into a
 * DataApiAddress extra and closes the activity.
 */
package app.address

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import app.response.DataApiAddress
import com.velveto.dealer.ui.AddressWebActivity

class AddressJsBridge(private val activity: AddressWebActivity) {

    @JavascriptInterface
    fun setAddress(zoneCode: String, address: String, buildingName: String) {
        val intent = Intent()
        intent.putExtra("address_web_page_key_result_address", DataApiAddress(zoneCode, address, buildingName))
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}

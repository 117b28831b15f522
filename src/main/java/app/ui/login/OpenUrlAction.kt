/*
 * Opens the given URL in whichever app handles ACTION_VIEW. startActivity throws
 * ActivityNotFoundException when no app can.
 */
package app.ui.login

import android.content.Intent
import android.net.Uri
import com.velveto.dealer.ui.login.LoginActivity

class OpenUrlAction(private val activity: LoginActivity) : (String) -> Unit {

    override fun invoke(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(intent)
    }

}

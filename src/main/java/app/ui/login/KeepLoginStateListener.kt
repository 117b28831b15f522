/*
 * Persists the keep-login toggle. Each state change writes isChecked under
 * sp_key_login_keep_state, the key LoginViewModel.isKeepLoginState reads back with a default of
 * true.
 */
package app.ui.login

import com.velveto.dealer.ui.login.LoginActivity
import com.velveto.dealer.widget.button.JgImageButton
import app.prefs.SharedPrefs

class KeepLoginStateListener(
        private val activity: LoginActivity
) : (JgImageButton, Boolean) -> Unit {

    override fun invoke(button: JgImageButton, isChecked: Boolean) {
        SharedPrefs.getPreferences(0, "sp_name_login_keep_state").edit()
                .putBoolean("sp_key_login_keep_state", isChecked).apply()
    }
}

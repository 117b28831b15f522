package app.ui.login

import android.app.Activity
import com.velveto.dealer.ui.login.LoginActivity

/**
 * A class that handles the logic for the FinishLogin action.
 *
 * @param activity The LoginActivity instance.
 */
class FinishLoginAction(private val activity: LoginActivity) : () -> Unit {

    /**
     * Invoked when the FinishLogin action is triggered.
     */
    override fun invoke() {
        // Set the result to indicate that login was successful
        activity.setResult(Activity.RESULT_OK)

        // Finish the LoginActivity and return to the caller activity
        activity.finish()
    }
}

/*
 * Lists chat menu options as OptionDialog labels; each entry holds a string resource id that label
 * resolves with the given context.
 */
package app.chat.data

import android.content.Context
import app.dialog.OptionDialog
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import com.velveto.dealer.R

enum class ChatMenuItem(val labelRes: Int) : OptionDialog.LabelProvider {
    USER_INVITE(R.string.chat_test_menu_user_invite);

    override fun label(context: Context): String = ResourceUtils.getString(context, labelRes).orDefaultChars()
}

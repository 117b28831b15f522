package app.chat

import android.app.Activity
import android.content.Context
import android.view.View
import app.util.hideKeyboard

/** A tap on the room's title takes the keyboard away (the context is the room's activity). */
class TitleClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        (context as? Activity)?.hideKeyboard()
    }
}

package chat

import android.view.View
import app.dialog.OptionDialog

/** An option button's click: the option (the button's tag) goes to the sheet's onSelect, then the sheet closes. */
class ClickHandler(private val dialog: OptionDialog<OptionDialog.LabelProvider>) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = view.tag as? OptionDialog.LabelProvider ?: return
        dialog.onSelect?.invoke(dialog, item)
        dialog.dismiss()
    }
}

package chat

import android.view.View
import app.dialog.OptionDialog

/** An option button's click: hands the item the button carries as its tag to the dialog's onSelect. */
class ClickHandler(private val dialog: OptionDialog<OptionDialog.LabelProvider>) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = view.tag as? OptionDialog.LabelProvider ?: return
        dialog.onSelect?.invoke(dialog, item)
    }
}

/*
 * Fills the given layout with one radio-style button for each of the dialog's items, in list
 * order, when it is invoked with a context.
 */
package app.dialog

import android.content.Context
import android.view.ViewGroup
import chat.ClickHandler
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.button.BaseButtonLinearLayout
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView
import com.velveto.dealer.widget.button.JgButton
import util.colorList
import util.dpToPx

// Builds option buttons in the layout
internal class OptionButtonsBuilder(private val dialog: OptionDialog<OptionDialog.LabelProvider>, private val layout: BaseButtonLinearLayout) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val paddingLeft = context.dpToPx(20)
        val paddingTop = context.dpToPx(20)
        val paddingRight = context.dpToPx(20)
        val paddingBottom = context.dpToPx(20)
        // Each button carries its item as its tag and gets a ClickHandler built on the dialog. Its
        // label comes from the item's label(context).
        dialog.items.forEach { item ->
            val button = JgButton(context, null)
            button.mode = CompoundDrawableTextView.CheckMode.Radio
            button.tag = item
            button.text = item.label(context)
            button.textSize = 15f
            button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            // The current selection is found by equality with selectedItem, so a null selection,
            // or one not in the list, leaves every label black.
            button.setTextColor(if (item == dialog.selectedItem) context.colorList(R.color.theme_color_accent) else context.colorList(R.color.color_black))
            button.setOnClickListener(ClickHandler(dialog))
            layout.addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

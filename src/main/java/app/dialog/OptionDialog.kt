package app.dialog

import android.content.Context
import app.binding.FrameButtonBinding
import com.velveto.dealer.R
import ui.sheet.BaseSelectBottomSheet

/**
 * Bottom sheet listing selectable options, with one item marked as the current selection.
 */
class OptionDialog<T : OptionDialog.LabelProvider>(
    context: Context,
    val items: List<T>,
    val selectedItem: T?
) : BaseSelectBottomSheet<FrameButtonBinding>(context, R.style.BottomSheetDialog) {

    /**
     * Receives the dialog and the chosen item.
     */
    var onSelect: ((OptionDialog<T>, T) -> Unit)? = null

    /**
     * Items supply their own label. A Context is passed so the text can be resolved when the
     * buttons are built.
     */
    interface LabelProvider {
        fun label(context: Context): String
    }
}

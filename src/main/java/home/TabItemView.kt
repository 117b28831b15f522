/*
 * Keeps the tab icon in step with two inputs: assigning data and changing selection each redraw
 * through showIcon, so either may happen first.
 */
package home

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.nav.NavTab
import com.velveto.dealer.databinding.ViewTabItemBinding

/** A bottom tab: the NavTab's icon (on while selected) and the unread badge. */
class TabItemView(context: Context) : FrameLayout(context) {
    val binding = ViewTabItemBinding.inflate(LayoutInflater.from(context), this, true)

    var data: NavTab? = null
        set(value) {
            field = value
            showIcon()
        }

    override fun setSelected(selected: Boolean) {
        // The flag is stored first because showIcon reads isSelected.
        super.setSelected(selected)
        showIcon()
    }

    private fun showIcon() {
        // Before any tab is assigned there is nothing to draw, so the icon is left as is.
        val tab = data ?: return
        binding.imageIcon.setImageResource(if (isSelected) tab.iconOn else tab.iconOff)
    }
}

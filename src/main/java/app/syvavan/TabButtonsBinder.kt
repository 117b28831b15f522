/*
 * Builds the status tab row in the host's container. There is one radio-mode button per
 * StatusFilter except ALL, and each button gets equal weight and carries its filter as the view
 * tag. The button matching viewModel.currentTab starts selected and highlighted. Checking a button
 * updates the view model's tab and status and persists the tab code. It also posts the tab,
 * reloads orders for the status and moves the highlight; unchecking only removes the highlight.
 */
package app.syvavan

import android.content.Context
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import app.color.ColorStateFactory
import app.prefs.SharedPrefs
import app.util.getColorRes
import app.util.getStringRes
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView as BaseButton
import com.velveto.dealer.widget.button.JgButton

class TabButtonsBinder(private val host: SyvaVanFragment) : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        ctx.run {
            val container = host.binding.container
            container.orientation = LinearLayout.HORIZONTAL
            // ALL gets no button, so if currentTab is ALL then no button starts selected.
            val values = StatusFilter.values().filter { it != StatusFilter.ALL }
            values.forEach {
                val button = JgButton(this, null).apply {
                    isSingleLine = true
                    setMode(BaseButton.CheckMode.Radio)
                    // The tag is the only link back to the filter: the check callback reads it to
                    // know which tab was chosen.
                    tag = it
                    text = getStringRes(it.label)
                    textSize = 14F
                    isSelected = it == host.viewModel.currentTab
                    setTextColor(
                        ColorStateFactory.createPressedTint(
                            normalColor = getColorRes(R.color.color_dusty_gray),
                            selectedColor = getColorRes(R.color.deal_offer_container_status),
                            checkedColor = getColorRes(R.color.deal_offer_container_status)
                        )
                    )
                    // The highlight is set here only for the initially selected button. Later
                    // highlight changes come from the check callback.
                    if (isSelected) {
                        background = AppCompatResources.getDrawable(
                            host.requireContext(),
                            R.drawable.shape_jg_deal_offer_container_status
                        )
                    }
                    setOnCheckChangedCallback { view: BaseButton, checked: Boolean ->
                        view.tag?.let { tab ->
                            if (tab is StatusFilter) {
                                if (checked) {
                                    val viewModel = host.viewModel
                                    viewModel.currentTab = tab
                                    // The current status is remapped to the option with the same
                                    // key in the new tab's statusOptions. That list must contain
                                    // such a key, otherwise the !! throws a NullPointerException.
                                    viewModel.currentStatus = viewModel.statusOptions()
                                        .find { status -> status.key == viewModel.currentStatus.key }!!
                                    // Persist the selected tab
                                    SharedPrefs.context.getSharedPreferences("sp_name_deal_offer_config", 0)
                                        .edit().putInt("sp_key_deal_offer_tab", tab.code).apply()
                                    viewModel.syvaVanTab.post(tab)
                                    // This runs after currentStatus is reassigned, so the orders
                                    // shown use the remapped status.
                                    host.showOrder(host.viewModel.currentStatus)
                                    view.background = AppCompatResources.getDrawable(
                                        host.requireContext(),
                                        R.drawable.shape_jg_deal_offer_container_status
                                    )
                                } else {
                                    // An unchecked button loses its highlight, so only the checked
                                    // button keeps the status background.
                                    view.background = null
                                }
                            }
                        }
                    }
                }
                container.addView(
                    button,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        // With weight 1 on every button, the buttons share the row's width
                        // equally.
                        weight = 1F
                    })
            }
        }
    }
}

/*
 * Opens an area picker over the selected deal's work areas, with an all-areas entry first. A pick
 * stores the area in the view model and in shared preferences as city and district, passes it to
 * dealDetailState.i, and then closes the dialog.
 */
package app.syvavan

import android.content.Context
import app.dealer.DealerInfo
import app.dialog.OptionDialog
import app.prefs.SharedPrefs

internal class ShowAreaDialogAction(
    private val fragment: SyvaVanFragment
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // Throws if no deal is selected. The mutable copy leaves the deal's own list as it is
        // while ALL_AREA is put at index 0.
        val workAreas = fragment.viewModel.selectedDeal!!.workAreas.toMutableList().apply {
            add(0, DealerInfo.Area.Companion.ALL_AREA)
        }
        val selected = OptionDialog(context, workAreas, fragment.viewModel.statusFilter).apply {
            onSelect = { dialog, area ->
                fragment.viewModel.statusFilter = area
                SharedPrefs.putStringValue(
                    spName = "sp_name_deal_offer_config",
                    key = "sp_key_deal_offer_hope_area_city",
                    value = area.city
                )
                SharedPrefs.putStringValue(
                    spName = "sp_name_deal_offer_config",
                    key = "sp_key_deal_offer_hope_area_district",
                    value = area.district
                )
                fragment.viewModel.dealDetailState.i(area)

                dialog.dismiss()
            }
        }
        selected.show()
    }
}

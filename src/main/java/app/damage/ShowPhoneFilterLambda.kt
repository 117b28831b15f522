/*
 * Opens a dialog listing phone series for the chosen maker, with the current category marked. When
 * a series is picked, it is passed to the fragment and the dialog closes.
 */
package app.damage

import android.content.Context
import app.dialog.OptionDialog
import app.phone.PhoneSeries

class ShowPhoneFilterLambda(private val fragment: DealFilterFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val viewModel = fragment.viewModel
        val all = viewModel.userPhoneFilter?.code
        val seriesList = if (all != null) {
            ArrayList<PhoneSeries>().apply {
                for (series in PhoneSeries.values()) {
                    // The list keeps the ALL entry plus every series whose makerCode equals the
                    // maker's code. With no maker chosen, the dialog gets an empty list.
                    if (series.makerCode == all || series == PhoneSeries.ALL) {
                        add(series)
                    }
                }
            }
        } else {
            emptyList()
        }
        val userPhoneCategory = viewModel.userPhoneCategory
        val optionDialog = OptionDialog(context, seriesList, userPhoneCategory)
        optionDialog.onSelect = { dialog, item ->
            fragment.setSelectedSeries(item)
            dialog.dismiss()
        }
        optionDialog.show()
    }

}

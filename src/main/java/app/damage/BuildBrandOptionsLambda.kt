/*
 * Fills the filter container with one area checkbox per option: an all-areas box first, then one
 * for each of the dealer's work areas, each tagged with its Area and wired to a type-0
 * FilterClickListener.
 */
package app.damage

import android.content.Context
import app.dealer.DealerInfo.Area

class BuildBrandOptionsLambda(private val fragment: DealFilterFragment) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val container = DealFilterFragment.getBinding(fragment).container
        val viewModel = fragment.viewModel
        val allAreas = viewModel.allAreas
        val arrayList = ArrayList<Area>()
        // ALL_AREA is added first so its box sits on top.
        arrayList.add(Area.ALL_AREA)
        val workAreas = allAreas.workAreas
        arrayList.addAll(workAreas)
        for (element in arrayList) {
            val checkBox = DealFilterFragment.createCheckBox(fragment, context)
            checkBox.tag = element
            val text = element.format()
            checkBox.text = text
            val listener = FilterClickListener(fragment, element)
            checkBox.setOnClickListener(listener)
            container.addView(checkBox)
        }
    }

}

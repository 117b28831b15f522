/*
 * One click listener class serves four filter controls and picks its behaviour from the
 * constructor used. The three DealFilterFragment forms read the clicked CheckBox's checked state,
 * toggle an area, fault or photo choice in the fragment's viewModel, and hand the updated list to
 * the matching LiveData field's i. The EstimateFragment form opens an image preview over a list of
 * URI strings. The first three forms cast the clicked view to CheckBox, so they must only be set
 * on checkboxes.
 */
package app.damage

import android.net.Uri
import android.view.View
import android.widget.CheckBox
import app.dealer.DealerInfo.Area
import app.estimate.FaultyFeature
import app.estimate.PhotoPresence
import app.estimate2.EstimateFragment
import app.estimate2.ListSheetFactory
import app.gallery.DataScaleImage
import app.settings.FilterCache
import app.util.bind
import app.util.trampolineToMain

class FilterClickListener : View.OnClickListener {

    // 0: area, 1: faulty feature, 2: photo presence, 3: image preview
    private val type: Int
    /**
     * first and second hold the constructor arguments in their order: for types 0 to 2, first is
     * the fragment, and for type 3 it is the URI list. onClick casts them back according to type.
     */
    private val first: Any
    private val second: Any

    constructor(fragment: DealFilterFragment, area: Area) {
        type = 0
        first = fragment
        second = area
    }

    constructor(fragment: DealFilterFragment, feature: FaultyFeature) {
        type = 1
        first = fragment
        second = feature
    }

    constructor(fragment: DealFilterFragment, presence: PhotoPresence) {
        type = 2
        first = fragment
        second = presence
    }

    constructor(dataList: List<String>, fragment: EstimateFragment) {
        type = 3
        first = dataList
        second = fragment
    }

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val area = second as Area
                // Checking ALL_AREA replaces the selection with every work area, and unchecking it
                // empties the selection. Other areas are added or removed one at a time.
                if ((view as CheckBox).isChecked) {
                    val viewModel = (first as DealFilterFragment).viewModel
                    if (area == Area.ALL_AREA) {
                        viewModel.userAreas.clear()
                        viewModel.userAreas.addAll(viewModel.allAreas.workAreas)
                    } else {
                        viewModel.userAreas.add(area)
                    }
                    viewModel.areasLiveData.i(viewModel.userAreas)
                } else {
                    val viewModel = (first as DealFilterFragment).viewModel
                    if (area == Area.ALL_AREA) {
                        viewModel.userAreas.clear()
                    } else {
                        viewModel.userAreas.remove(area)
                    }
                    viewModel.areasLiveData.i(viewModel.userAreas)
                }
            }

            1 -> {
                val feature = second as FaultyFeature
                if ((view as CheckBox).isChecked) {
                    val viewModel = (first as DealFilterFragment).viewModel
                    // FaultyFeature.ALL is never stored. Checking it stores every other value; for
                    // example, an enum of ALL plus three faults stores those three.
                    if (feature == FaultyFeature.ALL) {
                        viewModel.userPhoneDamageFaulty.clear()
                        viewModel.userPhoneDamageFaulty.addAll(FaultyFeature.values()
                            .filterNot { it == FaultyFeature.ALL })
                    } else {
                        viewModel.userPhoneDamageFaulty.add(feature)
                    }
                    viewModel.faultyLiveData.i(viewModel.userPhoneDamageFaulty)
                } else {
                    val viewModel = (first as DealFilterFragment).viewModel
                    if (feature == FaultyFeature.ALL) {
                        viewModel.userPhoneDamageFaulty.clear()
                    } else {
                        viewModel.userPhoneDamageFaulty.remove(feature)
                    }
                    viewModel.faultyLiveData.i(viewModel.userPhoneDamageFaulty)
                }
            }

            2 -> {
                val presence = second as PhotoPresence
                if ((view as CheckBox).isChecked) {
                    val viewModel = (first as DealFilterFragment).viewModel
                    if (presence !in viewModel.userPictures) {
                        viewModel.userPictures.add(presence)
                    }
                    viewModel.picturesLiveData.i(viewModel.userPictures)
                } else {
                    val viewModel = (first as DealFilterFragment).viewModel
                    // Unchecking never removes the last remaining entry. With only one choice
                    // stored, the list is left as it is and sent again, so at least one photo
                    // choice stays selected.
                    if (presence in viewModel.userPictures && viewModel.userPictures.size != 1) {
                        viewModel.userPictures.remove(presence)
                    }
                    viewModel.picturesLiveData.i(viewModel.userPictures)
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val dataList = first as List<String>
                val fragment = second as EstimateFragment
                // Each string is parsed as a Uri and wrapped as a DataScaleImage, keeping list
                // order so positions match the strings.
                val arrayList = ArrayList<DataScaleImage>(dataList.size)
                for (element in dataList) {
                    val parse = Uri.parse(element)
                    val scaleImage = DataScaleImage(parse)
                    arrayList.add(scaleImage)
                }
                // The clicked view's Int tag picks the first image shown. A missing or non-Int tag
                // starts at 0.
                val startPosition = view.tag as? Int ?: 0
                // With no images, nothing opens. Otherwise the sheet source gets the list and the
                // start position, and the built result goes through trampolineToMain, is
                // subscribed and is bound to the fragment.
                if (arrayList.isNotEmpty()) {
                    val builder = FilterCache.Builder()
                    builder.mode = FilterCache.ClearMode.SINGLE
                    val source = ListSheetFactory(arrayList, startPosition)
                    builder.setSource(source)
                    builder.build().trampolineToMain().subscribe().bind(fragment)
                }
            }
        }
    }

}

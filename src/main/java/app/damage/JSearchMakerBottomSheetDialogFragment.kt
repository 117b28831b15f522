package app.damage

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dialog.OptionDialog
import app.phone.PhoneMaker

/** The filter's maker picker: every PhoneMaker in a bottom sheet; the chosen one goes to searchListener. */
class JSearchMakerBottomSheetDialogFragment : DialogFragment() {

    fun interface SearchListener {
        fun onSearch(maker: PhoneMaker?)
    }

    var searchListener: SearchListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        OptionDialog(requireContext(), PhoneMaker.values().toList(), null).also { dialog ->
            dialog.onSelect = { _, maker ->
                searchListener?.onSearch(maker)
                dismiss()
            }
        }
}

/** The maker section's click (FilterButtonClick): the maker picker, whose choice the filter keeps. */
class ShowApplyDialogAction(private val fragment: DealFilterFragment) : (android.content.Context) -> Unit {
    override fun invoke(context: android.content.Context) {
        JSearchMakerBottomSheetDialogFragment().run {
            show(fragment.childFragmentManager, "dialog")
            searchListener = JSearchMakerBottomSheetDialogFragment.SearchListener { fragment.setSelectedMaker(it) }
        }
    }
}

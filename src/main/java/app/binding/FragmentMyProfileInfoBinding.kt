/*
 * Holds fragment_my_profile_info's views as read-only constructor properties. The binding adds no
 * aliases or logic, so every view is read by its own field name, and only the root is private,
 * reached through getRoot.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.thumbnail.ThumbSquareView

/** fragment_my_profile_info's views. */
class FragmentMyProfileInfoBinding(
    private val root: FrameLayout,
    val btnBack: JgImageButton, val btnUpload: JgButton, val layoutContainerHopeDealArea: FlexboxLayout,
    val layoutContainerSalesMethod: FlexboxLayout, val layoutTopBar: LinearLayout, val viewImgThumb: ThumbSquareView,
    val viewTxtAddress: JgTextView, val viewTxtCompanyName: JgTextView, val viewTxtDealAreaCity: JgTextView,
    val viewTxtDealAreaDistrict: JgTextView, val viewTxtHopeDealArea: JgTextView, val viewTxtName: JgTextView,
) : ViewBinding {
    /**
     * Narrows the root's type to FrameLayout.
     */
    override fun getRoot(): FrameLayout = root
}

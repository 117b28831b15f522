package app.binding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgBadge
import com.velveto.dealer.widget.text.JgTextView

/**
 * fragment_more: the alarm button, the push badge, the app version and the three menu includes. Each include's
 * rows are read by position (second, third, ...), in the order MoreFragment.createBinding hands them over.
 */
class FragmentMoreBinding(
    private val root: FrameLayout,
    val btnAlarm: JgImageButton,
    howToUse: LinearTypedBinding,
    myPage: LinearTypedBinding,
    notice: LinearMultiBinding,
    val layoutTopBar: FrameLayout,
    val viewPushBadge: JgBadge,
    val viewTxtAppVersion: JgTextView
) : ViewBinding {

    /** An include's rows as views: first is the include's root. */
    class MenuRows(val first: View, val second: View, val third: View, val fourth: View, val fifth: View = first)

    val includeMoreMenuHowToUse = MenuRows(howToUse.first as View, howToUse.second as View, howToUse.third as View, howToUse.fourth as View)
    val includeMoreMenuMyPage = MenuRows(myPage.first as View, myPage.second as View, myPage.third as View, myPage.fourth as View)
    val includeMoreMenuNotice = MenuRows(notice.first as View, notice.second as View, notice.third as View, notice.fourth as View, notice.fifth as View)

    override fun getRoot(): FrameLayout = root
}

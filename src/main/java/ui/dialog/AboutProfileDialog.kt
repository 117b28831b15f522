/*
 * Shows a profile dialog whose only bound control is a confirm button that closes it.
 * createBinding inflates the layout and looks up btn_confirm, throwing NullPointerException with
 * the resource name if it is absent. bindView subscribes to that button's clicks through
 * observeClicks and hands each click to ConfirmDismissLambda. Each subscription is added to the
 * dialog with addTo.
 */
package ui.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import app.binding.ActionBinding
import app.ui.BaseDialog
import app.util.addTo
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgButton
import androidx.viewbinding.ViewBindings
import io.reactivex.rxkotlin.subscribeBy

class AboutProfileDialog(context: Context): BaseDialog<ActionBinding>(context) {

    override fun createBinding(): ActionBinding {
        val view = layoutInflater.inflate(R.layout.dialog_about_profile, null, false)
        val button = ViewBindings.findChildViewById<JgButton>(view, R.id.btn_confirm)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.btn_confirm)
            )
        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        return ActionBinding(view as RelativeLayout, button)
    }

    override fun bindView(view: View) {
        // binding must already be set here, or the !! throws.
        val btnConfirm = (binding!! as ActionBinding).btnConfirm
        sequenceOf<View?>(btnConfirm).filterNotNull().forEach { clickView ->
            observeClicks(clickView).subscribeBy(onNext = ConfirmDismissLambda(this, clickView)).addTo(this)
        }
    }

    override val layoutRes: Int get() = R.layout.dialog_about_profile

    fun initView(view: View?) {}

    fun initData() {}
}

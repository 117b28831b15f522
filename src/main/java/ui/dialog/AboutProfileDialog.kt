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
import app.util.o_2

class AboutProfileDialog(context: Context): BaseDialog(context) {

    override fun createBinding(): ViewBinding {
        // Inflated without a parent, and the root must be a RelativeLayout.
        val view = layoutInflater.inflate(R.layout.dialog_about_profile, null, false)
        // A null lookup fails with the resource name of btn_confirm.
        val button = o_2.m(view, R.id.btn_confirm) as JgButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.btn_confirm)
            )
        return ActionBinding(view as RelativeLayout, button)
    }

    override fun bindView(view: View?) {
        val btnConfirm = (binding!! as ActionBinding).btnConfirm
        // There is one click subscription per non-null view, and each is bound to this dialog's
        // lifetime.
        sequenceOf<View?>(btnConfirm).filterNotNull().forEach { clickView ->
            lc.a_2.d(observeClicks(clickView), null, null, ConfirmDismissLambda(this, clickView), 3).addTo(this)
        }
    }

    /**
     * This must name the same layout that createBinding inflates.
     */
    override fun layoutRes(): Int = R.layout.dialog_about_profile

    override fun initView(view: View?) {}

    override fun initData() {}
}

/*
 * Custom head-up view for a chat notification, paired with a Sneaker. It inflates its layout,
 * binds the close button and the title and body text views by hand, and throws if any of them is
 * missing. Clicking the close button hides the current sneaker through CloseClickHandler, while
 * clicks on the view itself go to a ClickHandler. SneakerDismissListener resets the sneaker field
 * to null when it is dismissed.
 */
package app.ui.headup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.chat.ClickHandler
import app.chat.data.ChatPushData
import com.velveto.dealer.databinding.ViewChatHeadUpBinding
import io.reactivex.rxkotlin.subscribeBy
import app.util.JobBinder
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import com.irozon.sneaker.Sneaker
import ui.fastscroll.BaseDisposableLayout

class ChatHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE) : BaseDisposableLayout(context, null) {
    /**
     * Inflating with attachToRoot false and then calling addView attaches the layout to this view
     * while still returning the inflated root, which the binding needs as a FrameLayout.
     */
    val binding: ViewChatHeadUpBinding = LayoutInflater.from(context).inflate(R.layout.view_chat_head_up, this, false).let { view ->
        addView(view)
        // Look up the child views in order and fail on the first missing one
        var missingId = R.id.btn_close
        val btnClose = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_close)
        if (btnClose != null) {
            missingId = R.id.view_txt_body
            val viewTxtBody = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_body)
            if (viewTxtBody != null) {
                missingId = R.id.view_txt_title
                val viewTxtTitle = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_title)
                if (viewTxtTitle != null) {
                    return@let ViewChatHeadUpBinding(view as FrameLayout, btnClose, viewTxtBody, viewTxtTitle)
                }
            }
        }
        // missingId holds the last ID looked up, so the message names the first view not found,
        // for example view_txt_title when the close button and body exist.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    var sneaker: Sneaker? = null

    var chatData: ChatPushData? = null
    var listener: ChatHeadListener? = null

    init {
        // Each click on the close button runs CloseClickHandler, and the subscription is passed
        // with this view to JobBinder.bind.
        sequenceOf<View?>(binding.btnClose).filterNotNull().forEach { view ->
            JobBinder.bind(observeClicks(view).subscribeBy(onNext = CloseClickHandler(this, view)), this)
        }
        setOnClickListener(ClickHandler(this))
    }

    interface ChatHeadListener {
        fun onHeadClick(view: ChatHeadView, data: ChatPushData)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}

package app.chat

import android.view.View
import app.ui.headup.ChatHeadView
import app.ui.headup.PushHeadUpView

/** A tap on a head-up banner: its listener gets the banner and the data it shows. */
class ClickHandler private constructor(private val onTap: () -> Unit) : View.OnClickListener {
    constructor(view: PushHeadUpView) : this({ view.pushData?.let { view.listener?.onPushClick(view, it) } })

    constructor(view: ChatHeadView) : this({ view.chatData?.let { view.listener?.onHeadClick(view, it) } })

    /** The FAQ search field's search icon: the list starts over with the typed keyword. */
    constructor(fragment: app.faq.FaqFragment) : this({ fragment.clearFilters() })

    override fun onClick(v: View) = onTap()
}

package app.chat

import android.view.View
import databinding.ChatChannelBinding
import dialog.Dialogs
import dialog.SelectionDialog
import extensions.bindTo
import extensions.dismiss
import extensions.onIoThread
import extensions.onMainThread
import extensions.showDialog
import extensions.startDialog
import text.value

class ChatInputClickHandler(instance: ChatGroupChannelScreen, view: View) : (Any) -> Unit {

    val screen = instance
    val clickedView = view
    override fun invoke(it: Any) {
        // Each branch matches the clicked view by identity against the binding, and every branch
        // needs the binding to be non-null.
        when (clickedView) {
            (screen.binding!! as ChatChannelBinding).backButton -> {
                dismiss(screen)
            }
            (screen.binding!! as ChatChannelBinding).dealButton -> {
                // dealInfo can be null, so the selection callback may receive a null deal.
                val dealInfo = screen.viewModel.getDealInfo()
                val deal = dealInfo?.deal
                val builder = SelectionDialog.Builder()
                builder.setMode(SelectionDialog.Mode.SINGLE)
                builder.setOnSelected(l0_2(deal))
                bindTo(showDialog(builder.build()).l(), screen)
            }
            (screen.binding!! as ChatChannelBinding).offerButton -> {
                startDialog(screen, t0_2(screen))
            }
            (screen.binding!! as ChatChannelBinding).sendButton -> {
                val message = (screen.binding!! as ChatChannelBinding).messageInputLayout.editText.value()
                val request = onIoThread(fc.l_2(message).b(y_2(screen, 1)).b(y2.e_2(screen, message)))
                val onSent = q0_2(screen, message)
                bindTo(lc.a_2.d(onMainThread(request.b(z_2(onSent, 1))), r0_2(screen), null, null, 6), screen)
                (screen.binding!! as ChatChannelBinding).messageInputLayout.editText?.setText("")
            }
            (screen.binding!! as ChatChannelBinding).attachButton -> {
                val context = screen.context
                // With no context the attach click does nothing.
                if (context != null) {
                    Dialogs.show(n0_2(context, screen))
                }
            }
        }
    }

}

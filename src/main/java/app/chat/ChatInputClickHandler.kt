/*
 * Handles a click on the chat channel screen by comparing the clicked view with the binding's
 * buttons, and does nothing for any other view. Back dismisses the screen, deal opens a dialog for
 * the current deal, offer starts the offer dialog, send posts the typed text, and attach opens the
 * gallery picker when the screen still has a context. Subscriptions are bound to the screen
 * through bindTo.
 */
package app.chat

import android.view.View
import com.velveto.dealer.databinding.ChatChannelBinding
import dialog.Dialogs
import app.settings.FilterCache
import extensions.bindTo
import extensions.dismiss
import extensions.onIoThread
import extensions.onMainThread
import extensions.showDialog
import extensions.startDialog
import text.value
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

class ChatInputClickHandler(instance: ChatGroupChannelScreen, view: View) : (Any) -> Unit {

    val screen = instance
    val clickedView = view
    override fun invoke(it: Any) {
        when (clickedView) {
            (screen.binding!! as ChatChannelBinding).backButton -> {
                dismiss(screen)
            }
            (screen.binding!! as ChatChannelBinding).dealButton -> {
                val dealInfo = screen.viewModel.getDealInfo()
                val deal = dealInfo?.deal
                val builder = FilterCache.Builder()
                builder.setMode(FilterCache.ClearMode.SINGLE)
                // When getDealInfo has no deal, the handler returns here and no dialog is shown.
                builder.setSource(ChannelFragmentFactory(deal ?: return))
                bindTo(showDialog(builder.build()).subscribe(), screen)
            }
            (screen.binding!! as ChatChannelBinding).offerButton -> {
                startDialog(screen, OfferDialogAction(screen))
            }
            (screen.binding!! as ChatChannelBinding).sendButton -> {
                val message = (screen.binding!! as ChatChannelBinding).messageInputLayout.editText.value()
                // The text goes through ManagerFunction kind 1 and then SendTextCheck on the IO
                // thread.
                val request = onIoThread(Observable.just(message).flatMap(ManagerFunction(screen, 1)).flatMap(SendTextCheck(screen, message)))
                val onSent = SendResultHandler(screen, message)
                // ResultConverter turns the result into a call of SendResultHandler on the main
                // thread, and errors go to the screen's API error handling. The input is cleared
                // right after subscribing; the message was read beforehand, so clearing does not
                // change what is sent.
                bindTo(onMainThread(request.flatMap(ResultConverter(onSent, 1))).subscribeBy(onError = ApiExceptionHandler(screen)), screen)
                (screen.binding!! as ChatChannelBinding).messageInputLayout.editText?.setText("")
            }
            (screen.binding!! as ChatChannelBinding).attachButton -> {
                val context = screen.context
                if (context != null) {
                    Dialogs.show(GalleryLauncher(context, screen))
                }
            }
        }
    }

}

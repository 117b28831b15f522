package app.chat

import android.content.Context
import app.dialog.ConfirmDialog
import com.velveto.dealer.R
import extensions.bindTo
import extensions.onMainThread
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import text.value

/**
 * The room's offer button: once confirmed, the backend makes the message of the dealer's offer on the channel's
 * deal (with the typed text, if any) and it is sent into the room as the dealer's message. A channel without a deal
 * and offer has no offer to send.
 */
class OfferDialogAction(private val screen: ChatGroupChannelScreen) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val dealInfo = screen.viewModel.getDealInfo() ?: return
        ConfirmDialog.Builder(context)
            .setTitle(R.string.chat5_offer_title)
            .setMessage(R.string.chat5_offer_message)
            .setNegativeText(R.string.cm_cancel)
            .setPositiveText(R.string.cm_ok)
            .setOnPositive { dialog ->
                val typed = screen.binding.inputMessage.editText.value().takeIf { it.isNotBlank() }
                val send = screen.viewModel.createOfferRequest(dealInfo, typed).subscribeOn(Schedulers.io())
                    .flatMap { offer -> screen.viewModel.observeEnabled().flatMap(SendTextCheck(screen, offer)) }
                bindTo(onMainThread(send).subscribeBy(onError = ApiExceptionHandler(screen), onNext = { sent ->
                    if (sent && typed != null) screen.binding.inputMessage.editText?.setText("")
                }), screen)
                dialog.dismiss()
            }
            .build().show()
    }
}

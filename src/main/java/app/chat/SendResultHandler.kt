package app.chat

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/** After a send: a text that was not sent and will not be resent goes back into the (already cleared) message field. */
class SendResultHandler(private val fragment: ChatGroupChannelScreen, private val message: String) : (Boolean) -> Observable<Boolean> {
    override fun invoke(sent: Boolean): Observable<Boolean> =
        Observable.just(sent).observeOn(AndroidSchedulers.mainThread()).doOnNext {
            if (!it && fragment.view != null) fragment.binding.inputMessage.editText?.setText(message)
        }
}

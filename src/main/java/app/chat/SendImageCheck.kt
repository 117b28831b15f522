/*
 * Decides whether to send the pending image with the chosen option's name.
 */
package app.chat

import app.media.ImageItem
import io.reactivex.rxjava3.core.Observable

class SendImageCheck(
    private val fragment: ChatGroupChannelScreen,
    private val option: ImageItem,
) : (Boolean) -> Observable<Boolean> {
    override fun invoke(p1: Boolean): Observable<Boolean> {
        // A false input short-circuits to a single false emission without asking the view model.
        return if (!p1) {
            Observable.just(false)
        } else {
            // If no image is pending, the result is also a single false, so callers always get an
            // Observable and never null.
            fragment.viewModel.getPendingImage()?.let {
                fragment.viewModel.sendImage(it, option.name)
            } ?: Observable.just(false)
        }
    }
}

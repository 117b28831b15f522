package app.gallery3

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/** Hands the view-model's image list to its images stream, then completes (each subscriber gets one snapshot). */
class ImageListEmitter(private val viewModel: ScaleImageViewModel) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        viewModel.images.post(viewModel.imageList)
        emitter.onComplete()
    }
}

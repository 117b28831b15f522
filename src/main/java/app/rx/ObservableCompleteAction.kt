package app.rx

class ObservableCompleteAction(
    private val onComplete: () -> Unit,
    private val request: ObservableRequest<*>
) : () -> Unit {

    override fun invoke() {
        // The caller's callback runs before the request's subscription is released.
        onComplete()

        request.disposables?.dispose()
        request.disposables = null
    }
}

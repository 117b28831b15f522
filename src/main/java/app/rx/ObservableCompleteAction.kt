package app.rx

class ObservableCompleteAction(
    private val onComplete: () -> Unit,
    private val request: ObservableRequest<*>
) : () -> Unit {

    override fun invoke() {
        // The request's subscription is released before the caller's callback runs, so a subscribe
        // from the callback keeps its new one.
        request.disposables?.dispose()
        request.disposables = null

        onComplete()
    }
}

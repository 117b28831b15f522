package app.rx

class SubscribeErrorAction(
    private val onError: (Throwable) -> Unit,
    private val request: SingleRequest
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        // The subscription is disposed and nulled before the caller's handler runs, so a subscribe
        // from the handler keeps its new one.
        request.disposables?.dispose()
        request.disposables = null

        onError(p1)
    }
}

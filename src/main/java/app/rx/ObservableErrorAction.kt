package app.rx

class ObservableErrorAction(
    private val onError: (Throwable) -> Unit,
    private val request: ObservableRequest<*>
) : (Throwable) -> Unit {

    override
    fun invoke(p1: Throwable) {
        // The caller's handler runs before the subscription is disposed and nulled.
        onError(p1)

        request.disposables?.dispose()
        request.disposables = null
    }
}

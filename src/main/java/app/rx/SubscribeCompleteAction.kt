package app.rx

/**
 * Releases the request's subscription first, then runs the caller's callback, so a subscribe from
 * the callback keeps its new one.
 */
class SubscribeCompleteAction(
    private val onComplete: () -> Unit,
    private val request: SingleRequest
) : () -> Unit {

    override fun invoke() {
        request.disposables?.dispose()

        // Null marks the request idle; the next subscribe makes a fresh container.
        request.disposables = null

        onComplete()
    }

}

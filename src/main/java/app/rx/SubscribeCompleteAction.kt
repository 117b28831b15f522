package app.rx

/**
 * Runs the caller's callback first, then releases the request's subscription.
 */
class SubscribeCompleteAction(
    private val onComplete: () -> Unit,
    private val request: SingleRequest
) : () -> Unit {

    override fun invoke() {
        onComplete()

        request.disposables?.dispose()

        // Null marks the request idle; the next subscribe makes a fresh container.
        request.disposables = null
    }

}

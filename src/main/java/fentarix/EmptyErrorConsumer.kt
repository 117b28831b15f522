/*
 * A no-op error callback; subscribeBy checks its identity to detect an omitted onError.
 */
package fentarix

object EmptyErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Do nothing
    }
}

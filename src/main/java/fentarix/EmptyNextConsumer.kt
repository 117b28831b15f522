/*
 * A no-op item callback; an identity comparison against it marks an omitted onNext argument.
 */
package fentarix

object EmptyNextConsumer : (Any) -> Unit {
    override fun invoke(it: Any) {
        // Do nothing
    }
}

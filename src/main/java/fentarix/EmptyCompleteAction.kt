/*
 * A no-op completion callback whose identity marks an omitted onComplete argument.
 */
package fentarix

object EmptyCompleteAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}

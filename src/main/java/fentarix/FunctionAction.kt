/*
 * Adapts a Kotlin no-argument lambda to RxJava 2's Action by invoking it from run.
 */
package fentarix

import io.reactivex.functions.Action

class FunctionAction(private val action: () -> Unit) : Action {
    override fun run() {
        action()
    }
}

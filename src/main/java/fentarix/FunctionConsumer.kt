/*
 * Adapts a Kotlin one-argument lambda to RxJava 2's Consumer, passing each accepted item straight
 * through.
 */
package fentarix

import io.reactivex.functions.Consumer

class FunctionConsumer<T : Any?>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(item: T) {
        function(item)
    }
}

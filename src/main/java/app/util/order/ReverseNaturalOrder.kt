package app.util.order

import java.util.Comparator

/**
 * A comparator that orders [Comparable] objects in reverse of their natural order.
 *
 * For any two [Comparable] objects `a` and `b`, `ReverseNaturalOrder.compare(a, b)` returns the
 * same result as `b.compareTo(a)`.
 */
internal object ReverseNaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /**
     * This returns the paired singleton instead of a wrapper, so reversing twice gives back
     * ReverseNaturalOrder itself.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}

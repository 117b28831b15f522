package app.util.order

import java.util.Comparator

/**
 * A comparator that orders [Comparable] objects using their natural ordering.
 *
 * For any two [Comparable] objects `a` and `b`, `NaturalOrder.compare(a, b)` returns the same
 * result as `a.compareTo(b)`.
 */
internal object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    /**
     * This returns the paired singleton instead of a wrapper, so reversing twice gives back
     * NaturalOrder itself.
     */
    override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrder
}

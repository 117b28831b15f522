/*
 * Predicate that keeps non-blank strings; it is the default filter for splitToNonBlank.
 */
package app.ui.deferred

internal object BlankFilter : (String) -> Boolean {

    override fun invoke(value: String): Boolean {
        return value.isNotNullOrBlank()
    }
}

/*
 * Builds an "in:" filter string from statuses, e.g. [REQUEST, DELETED, CANCELED] gives "in:0,9",
 * and empty input gives "in:".
 */
package app.deal2

fun toInQueryValues(statuses: Collection<DealStatus>): String {
    return "in:" + statuses.asSequence().filter { !it.excluded }.map { it.value }.joinToString(",")
}

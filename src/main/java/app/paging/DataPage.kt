/*
 * Paging counters: lastPage and currentPage start at firstPage − 1, totalPages unbounded.
 */
package app.paging

data class DataPage(
    val firstPage: Int
) {
    var lastPage: Int = firstPage - 1
    var currentPage: Int = lastPage
    var totalPages: Int = Int.MAX_VALUE
}

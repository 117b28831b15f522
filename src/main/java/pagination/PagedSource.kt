package pagination

import app.paging.DataPage

/**
 * A model that loads a list page by page: [restore] starts over from the first page, [load] hands out the next
 * page to fetch (null while one is pending or when the last one is in), [save] takes a failed page back.
 */
interface PagedSource {
    fun getState(): DataPage

    fun restore() = getState().run {
        currentPage = firstPage - 1
        lastPage = currentPage
        totalPages = Int.MAX_VALUE
    }

    fun load(): Int? = getState().run {
        if (lastPage != currentPage) return null
        val next = minOf(lastPage + 1, totalPages)
        if (next < totalPages) next.also { currentPage = it } else null
    }

    fun save() = getState().run { currentPage = lastPage }

    /** A fetched page is in; [reachedEnd] when it was the last one. */
    fun commit(reachedEnd: Boolean) = getState().run {
        lastPage = currentPage
        if (reachedEnd) totalPages = lastPage
    }
}

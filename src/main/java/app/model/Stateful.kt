package app.model

import app.paging.DataPage

interface Stateful {
  /** The paging state. */
  val state: DataPage

  companion object StateOps {
    /** Moves the current page back to the last committed page. */
    fun rewind(that: Stateful): Unit {
      that.state.apply {
        currentPage = lastPage
      }
    }

    /**
     * Commits the current page as the last page. When [reachedEnd] is set, the total number of
     * pages is limited to that page too.
     */
    fun commitPosition(that: Stateful, reachedEnd: Boolean): Unit {
      that.state.apply {
        lastPage = currentPage
        // After this, nextPosition always returns null until clearRange.
        totalPages = if (reachedEnd) lastPage else totalPages
      }
    }

    /**
     * Advances the current page to the one after the last committed page and returns it. Returns
     * null while a page is still pending or when there is no further page.
     */
    fun nextPosition(that: Stateful): Int? {
      that.state.apply {
        // A differing currentPage means a page was handed out but not yet committed or rewound.
        if (lastPage == currentPage) {
          // totalPages is an exclusive bound: with lastPage 2 and totalPages 5 this returns 3, and
          // with lastPage 4 it returns null.
          val nextPage = minOf(lastPage + 1, totalPages)
          if (nextPage < totalPages) {
            currentPage = nextPage
            return currentPage
          }
        }
      }
      return null
    }

    /**
     * Resets the current and last page to just before the first page and removes the limit on
     * the total number of pages.
     */
    fun clearRange(that: Stateful) {
      that.state.apply {
        // Makes the next nextPosition call return firstPage.
        currentPage = firstPage - 1
        lastPage = currentPage
        totalPages = Int.MAX_VALUE
      }
    }
  }
}

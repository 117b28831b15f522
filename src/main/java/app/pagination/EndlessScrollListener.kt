/*
 * A scroll listener that calls onLoadMore once the list's end comes within visibleThreshold items
 * of the first visible row. Each scroll passes the item count, the first visible position and the
 * child count to checkLoadMore. currentPage holds the item count last seen or requested, and
 * loading blocks repeated requests until that count changes.
 */
package app.pagination

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.list.BaseListAdapter

abstract class EndlessScrollListener(val visibleThreshold: Int) : RecyclerView.OnScrollListener() {

    /**
     * Despite the name, this tracks an item count: after a request it is one more than the count
     * at that moment.
     */
    var currentPage = 0
    var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Adapters of type BaseListAdapter can turn this off through loadMoreDisabled.
        if (recyclerView.adapter is BaseListAdapter && (recyclerView.adapter as BaseListAdapter).loadMoreDisabled) return

        recyclerView.layoutManager?.let {

            when (it) {

                is LinearLayoutManager -> checkLoadMore(it.itemCount, it.findFirstVisibleItemPosition(), recyclerView.childCount, visibleThreshold)
                is GridLayoutManager -> checkLoadMore(it.itemCount, it.findFirstVisibleItemPosition(), recyclerView.childCount, visibleThreshold)
                is StaggeredGridLayoutManager -> {

                    val itemCount = it.itemCount
                    val firstVisibleItem = it.findFirstVisibleItemPositions(null).first()
                    checkLoadMore(itemCount, firstVisibleItem, recyclerView.childCount, visibleThreshold)
                }
            }
        }
    }

    fun checkLoadMore(itemCount: Int, firstVisibleItem: Int, visibleCount: Int, threshold: Int) {

        // Once the count equals the remembered count, loading is cleared.
        if (loading && itemCount > 0 && itemCount == currentPage) loading = false

        // A shrunken list resets the remembered count, and an emptied list blocks loading until
        // items appear.
        if (itemCount < currentPage) {
            currentPage = itemCount
            if (itemCount == 0) loading = true
        }

        // New items have arrived, so the count is stored and further loads are allowed.
        if (loading && itemCount > currentPage) {
            loading = false
            currentPage = itemCount
        }

        // Load more once the end of the list comes within the threshold
        if (!loading && itemCount - visibleCount <= firstVisibleItem + threshold) {
            // Example: 30 items, 10 children, first visible 15 and threshold 5 give 30 - 10 = 20 ≤
            // 20, so currentPage becomes 31 and loading is set before onLoadMore runs.
            currentPage++
            loading = true
            onLoadMore()
        }
    }

    abstract fun onLoadMore()
}

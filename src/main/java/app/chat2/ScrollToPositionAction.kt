/*
 * Scrolls the adapter's RecyclerView to the position, doing nothing when there is no RecyclerView
 * or the position falls outside 0 until itemCount.
 */
package app.chat2

class ScrollToPositionAction(val adapter: MessageAdapter, val position: Int) : () -> Unit {
    override fun invoke() {
        val recyclerView = adapter.recyclerView
        if (recyclerView != null && position > -1 && position < adapter.itemCount) {
            recyclerView.scrollToPosition(position)
        }
    }
}

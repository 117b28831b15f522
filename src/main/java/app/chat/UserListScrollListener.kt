/*
 * Loads more channels once scrolling comes within 50 rows of the end of the list.
 */
package app.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class UserListScrollListener(private val fragment: ChatGroupChannelListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        (view.layoutManager as? LinearLayoutManager)?.let {
            // Counts the rows between the last visible one and the last item. With 120 items and
            // row 80 visible, the gap is 119 − 80 = 39, which is at most 50, so a fetch starts.
            // With no items, the last index is −1 and findLastVisibleItemPosition returns
            // NO_POSITION (−1), so the gap is 0 and a fetch also starts.
            val diff = (fragment.channelAdapter.itemCount - 1) - it.findLastVisibleItemPosition()
            if (diff <= 50) {
                // Each scroll-state change inside the window calls fetchChannels(false) again, so
                // repeated calls must be tolerated there.
                fragment.fetchChannels(false)
            }
        }
    }
}

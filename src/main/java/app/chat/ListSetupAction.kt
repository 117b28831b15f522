/*
 * Prepares the user list when given a context. It sets a vertical linear layout manager on the
 * recycler and resets the fragment's adapter. It then adds a load-more row that runs
 * ReloadListAction, sends item taps to UserSelectionHandler, and finally attaches the adapter.
 */
package app.chat

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager
import app.adapter.LoadMoreDelegate as LoadMoreItem

class ListSetupAction(instance: ChatUserListFragment) : (Context) -> Unit {
    val fragment = instance

    override fun invoke(c: Context) {
        val recyclerView = fragment.binding.viewRecycler
        recyclerView.layoutManager = RvLinearLayoutManager(c, RecyclerView.VERTICAL)
        val adapter = fragment.userListAdapter
        adapter.reset()
        adapter.addLoadMore(LoadMoreItem(), 5, onLoadMore = ReloadListAction(fragment))
        adapter.onItemClick = UserSelectionHandler(fragment)
        recyclerView.adapter = adapter
    }
}

/*
 * Sets up the channel list's RecyclerView. It installs a vertical layout manager and attaches a
 * FastScroller driven by the fragment's handle view and channelListener. It then prepares
 * channelAdapter with a paging scroll listener and a row-click handler, and attaches it as the
 * adapter. The layout manager must be set first, because the scroller setup checks it.
 */
package app.chat

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager
import ui.fastscroll.SectionTitles
import ui.fastscroll.FastScroller
import ui.fastscroll.HandleScrollListener
import ui.fastscroll.HandleTouchListener

class UserListRecyclerSetup(private val fragment: ChatGroupChannelListFragment) : (Context) -> Unit {
    override fun invoke(p1: Context) {
        fragment.binding.viewRecycler.apply {
            // This line must run before the FastScroller block. That block throws unless the
            // layout manager is already a LinearLayoutManager.
            setLayoutManager(RvLinearLayoutManager(p1, RecyclerView.VERTICAL))
            FastScroller(
                fragment.binding.handleView,
                fragment.channelListener
            ).apply {
                this.listView =
                    this@UserListRecyclerSetup.fragment.binding.viewRecycler.let {
                        if (it.layoutManager !is LinearLayoutManager) {
                            // The exception leaves the list half set up: the layout manager is in
                            // place but no adapter is attached.
                            throw IllegalArgumentException("recyclerView's layoutManager is not LinearLayoutManager")
                        }
                        it
                    }

                this.layoutManager = this.listView.layoutManager as LinearLayoutManager
                // The bubble is hidden and linked only when both a bubble and a SectionTitles
                // exist. Otherwise the scroller runs without them.
                if (bubble != null && this.listView.adapter is SectionTitles) {
                    bubble.setVisible(false)
                    this.adapter = this.listView.adapter as SectionTitles
                }
                // Touches on the handle view drive the scroller through HandleTouchListener.
                handleView.setOnTouchListener(HandleTouchListener(this))
                // HandleScrollListener is added to the same RecyclerView so that scrolling the
                // list also moves the handle.
                this.listView.addOnScrollListener(HandleScrollListener(this))
            }
            fragment.channelAdapter.apply {
                setUp()
                // UserListScrollListener fetches more channels when the list nears its end.
                addOnScrollListener(UserListScrollListener(fragment))
                onItemClick = ChannelItemClickListener(fragment)
                // channelAdapter is attached last, after setUp and its listeners.
                adapter = this
            }
        }
    }
}

/*
 * Sets up the profile screen's list by giving the recycler view a vertical layout manager and the
 * screen's order adapter, with load-more paging (threshold 5) that calls ReloadAction.
 */
package app.userprofile

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LoadMoreDelegate
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager

class ContextSetupAction(val screen: UserProfileFragment) : (Context) -> Unit {
   override fun invoke(c: Context) {
      val binding = screen.requireBinding()
      binding.recyclerView.layoutManager = RvLinearLayoutManager(c, RecyclerView.VERTICAL)
      val adapter = screen.orderAdapter
          adapter.reset()
          adapter.withLoadMore(LoadMoreDelegate(), 5, onLoadMore = ReloadAction(screen))
      binding.recyclerView.adapter = adapter
   }
}

package app.refresh

import app.syvavan.SyvaVanFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/** The Offer tab's pull to refresh (MultiCallback kind 14, which stays left out): reloads from the first page. */
class FragmentRefreshListener(private val fragment: SyvaVanFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) = fragment.refreshAll()
}

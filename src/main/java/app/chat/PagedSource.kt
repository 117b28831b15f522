package app.chat

import app.cache.sync.ChannelHandler
import viewmodel.BaseViewModel

/**
 * A view model that pages the group channels through a [ChannelHandler]: a refresh swaps the handler for one on a
 * fresh query of [pageSize] channels, and the handler reports its changes to [callback].
 */
open class PagedSource : BaseViewModel() {
    @JvmField var pageSize = 20
    @JvmField var handler: ChannelHandler? = null
    @JvmField var callback: ChannelHandler.ChannelListener? = null
}

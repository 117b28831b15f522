/*
 * Fragment that lists group chat channels and keeps the adapter's parallel `channels` and `items`
 * lists in step with change events from the view model. `loadData` runs a channel-list action and
 * a remote lookup chain side by side. When both complete it calls `fetchChannels(true)`, which
 * clears the adapter, shows loading and runs the view model request through `LogoutFunction`.
 * `observeViewModel` moves badge counts, refresh signals and channel events onto the main thread.
 * `updateChannelList` then applies INSERT, UPDATE, REMOVE, MOVE and CLEAR events at sorted
 * positions and toggles the empty state. Every subscription is passed to `bind` with the fragment.
 */
package app.chat

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.auth.LogoutFunction
import base.ContextGatedFragment
import com.velveto.dealer.databinding.FragmentChatGroupChannelListBinding
import app.cache.sync.ChangeType
import app.chat.action.ChannelListAction
import app.chat.data.ChatGroupChannelData as DataChatGroupChannel
import app.chat2.GroupChannelAdapter
import app.chat3.ChatMapper
import io.reactivex.rxjava3.core.Completable
import app.response.ResponseMapper
import app.rx.ClickEvents
import app.rx.EmptyState
import app.settings.FilterCache
import app.ui.deferred.ViewUtils
import ui.fastscroll.ScrollIndicator
import app.util.bind
import app.util.ioToMainCompletable
import app.util.toJsonObjects
import app.util.toLazy
import app.util.trampolineToMain
import app.util.withContext
import com.velveto.dealer.R
import com.velveto.dealer.fcm.NotificationHelper
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgBadge
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sendbird.android.GroupChannel
import error.handleApiException
import io.reactivex.rxkotlin.subscribeBy
import app.network.withKind
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

class ChatGroupChannelListFragment : ContextGatedFragment() {

    // Static Members
    companion object {
        /**
         * Badge count shown before `pushBadgeCount` emits anything; it is converted to Long
         * because `setCount` takes a Long.
         */
        private const val DEFAULT_COUNT: Int = 0

        /**
         * Runs a single-mode request built from [query] and binds it to [fragment]; does nothing when [query] is null.
         */
        fun search(fragment: ChatGroupChannelListFragment, query: String?) {
            // The builder gets SINGLE clear mode and a `ChatRoomFragmentFactory` source wrapping
            // the query. The built result goes through `trampolineToMain`, is subscribed, and the
            // subscription is bound to the fragment.
            if (query != null) FilterCache.Builder().apply {
                setMode(FilterCache.ClearMode.SINGLE)
                setSource(ChatRoomFragmentFactory(query))
            }.build().trampolineToMain().subscribe().bind(fragment)
        }

        /**
         * Lets companion code reach the binding. It reads the same `binding` getter, so the same
         * cast rules apply.
         */
        private fun getBinding(fragment: ChatGroupChannelListFragment): FragmentChatGroupChannelListBinding =
            fragment.binding
    }

    // Members
    val channelListener: ScrollIndicator = SilentChannelListener()
    /**
     * The view model is created through `toLazy`, so it is built on first access rather than at
     * construction.
     */
    override val viewModel: ChatGroupChannelViewModel by toLazy { ChatGroupChannelViewModel() }
    /**
     * The adapter keeps two lists, `channels` and `items`, which must hold the same channel at the
     * same index; `updateChannelList` edits both together.
     */
    val channelAdapter = GroupChannelAdapter()

    /**
     * An `as` cast to a non-null type throws if `mBinding` is null, so this getter only works
     * while a binding is attached.
     */
    override val binding: FragmentChatGroupChannelListBinding get() = mBinding as FragmentChatGroupChannelListBinding

    // Designated Functions
    override fun onRelease() {
        // Removes scroll listeners and the adapter so the released recycler no longer holds this
        // fragment's adapter or listeners.
        getBinding(this).viewRecycler.let {
            it.clearOnScrollListeners()
            it.adapter = null
        }
    }

    override fun loadData() {
        // `mergeArray` runs both completables and completes only when both do. An error from
        // either goes to `handleApiException`, and `fetchChannels` is then not called.
        Completable.mergeArray(
            Completable.fromAction(ChannelListAction),
            Observable.just(true)
                .flatMap(ChatMapper.authData)
                .flatMap(ChatMapper.dealerInfo)
                .withKind<ApiResponse>(ResponseMapper.MAP_REMOTE_DEAL_DETAIL)
                .toJsonObjects()
                .flatMapCompletable(ChatMapper.toChannelList)
        ).ioToMainCompletable()
            .subscribeBy(onError = { e -> handleApiException(this, e) }, onComplete = {
                fetchChannels(true)
            })
            .bind(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        //Buttons
        getBinding(this).apply {
            // `filterNotNull` skips a missing button. Each click stream goes to an
            // `ActionButtonClickListener` that is given the view that was clicked.
            for (view in sequenceOf<View?>(btnAlarm, fabMenu).filterNotNull()) {
                ClickEvents.clicks(this@ChatGroupChannelListFragment, view)
                    .subscribeBy(onNext = ActionButtonClickListener(this@ChatGroupChannelListFragment, view))
                    .bind(this@ChatGroupChannelListFragment)
            }
        }

        //Recyclerview
        withContext(UserListRecyclerSetup(this))

        //Init views
        getBinding(this).apply {
            // The empty view and the FAB start hidden. The empty view is shown later through
            // `EmptyState.toggle` once channel results are known.
            ViewUtils.setVisibilityIfChanged(layoutContainerEmpty, View.GONE)

            viewPushBadge.setCount(DEFAULT_COUNT.toLong())

            with(getViewModel()) {
                // Page size is stored on the view model that `fetchChannels` later passes to
                // `LogoutFunction`.
                pageSize = 20
            }

            ViewUtils.setVisibilityIfChanged(fabMenu, View.GONE)
        }

    }

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        // Child views are looked up in a fixed order, and `missingId` is updated before each
        // lookup so it names the first one not found. Example: if `handle_view` is absent,
        // `btnAlarm` and `fabMenu` resolve and the exception names `handle_view`.
        var missingId = R.id.btn_alarm
        val btnAlarm = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_alarm)
        if (btnAlarm != null) {
            missingId = R.id.fab_menu
            val fabMenu = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fab_menu)
            if (fabMenu != null) {
                missingId = R.id.handle_view
                val handleView = ViewBindings.findChildViewById<ImageView>(view, R.id.handle_view)
                if (handleView != null) {
                    missingId = R.id.layout_container_empty
                    val layoutContainerEmpty =
                        ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_container_empty)
                    if (layoutContainerEmpty != null) {
                        missingId = R.id.layout_container_list
                        val layoutContainerList =
                            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_container_list)
                        if (layoutContainerList != null) {
                            missingId = R.id.layout_top_bar
                            val layoutTopBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top_bar)
                            if (layoutTopBar != null) {
                                missingId = R.id.view_push_badge
                                val viewPushBadge = ViewBindings.findChildViewById<JgBadge>(view, R.id.view_push_badge)
                                if (viewPushBadge != null) {
                                    missingId = R.id.view_recycler
                                    val viewRecycler =
                                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.view_recycler)
                                    if (viewRecycler != null) {
                                        // The root view is cast to `FrameLayout`; any other root
                                        // type throws a ClassCastException here.
                                        return FragmentChatGroupChannelListBinding(
                                            view as FrameLayout, btnAlarm, fabMenu, handleView,
                                            layoutContainerEmpty, layoutContainerList, layoutTopBar,
                                            viewPushBadge, viewRecycler
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the ID into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * All three streams pass through `trampolineToMain` before touching views or the adapter.
     */
    override fun observeViewModel() {

        //Observe Push Badge Count
        getViewModel().pushBadgeCount.trampolineToMain()
            .subscribeBy(onNext = { count: Long -> getBinding(this).viewPushBadge.setCount(count) })
            .bind(this)

        //Observe Adapter Refresh
        getViewModel().channelRefresh.trampolineToMain()
            .subscribeBy(onNext = { channelAdapter.refreshAdapter() })
            .bind(this)

        //Observe Channel List
        getViewModel().channelEvents.trampolineToMain()
            .subscribeBy(onNext = ::updateChannelList)
            .bind(this)
    }

    override fun onResume() {
        super.onResume()
        // Notification ID 0 is cancelled every time the screen resumes.
        withContext { context ->
            NotificationHelper.cancelNotification(context, 0)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_group_channel_list

    // Non-designated Functions

    @JvmName("channelViewModel") fun getViewModel(): ChatGroupChannelViewModel = viewModel

    /**
     * Every `ScrollIndicator` call is a no-op, so `channelListener` ignores title, progress and
     * visibility updates.
     */
    class SilentChannelListener : ScrollIndicator {
        override fun setTitle(title: String) {}
        override fun setProgress(percent: Float) {}
        override fun setVisible(visible: Boolean) {}
    }

    /**
     * Applies one change event to the adapter. Each edit changes `channels` and `items` at the
     * same index and then sends the matching notify call, so the rows stay aligned with the data.
     */
    private fun updateChannelList(params: DataChatGroupChannel.EventParams) {
        val adapter = channelAdapter
        val order = params.order

        // Position where the channel belongs in the sorted list, or its own position if already present
        fun insertionIndex(targetChannel: GroupChannel): Int {
            val channels = adapter.channels
            if (channels.isEmpty()) return 0
            // Linear scan: the result is the first index whose channel has the same url or sorts
            // after the target under `order`, otherwise the list size. Example: for [A, B, C] with
            // the target between A and B, comparing with A gives ≥ 0 and with B gives < 0, so the
            // result is 1.
            for (i in channels.indices) {
                val channel = channels[i]
                if (channel.url == targetChannel.url || GroupChannel.compareTo(targetChannel, channel, order) < 0) return i
            }
            return channels.size
        }

        when (params.type) {
            ChangeType.INSERT -> for (channel in params.channels) {
                val index = insertionIndex(channel)
                val data = toData(channel)
                adapter.channels.add(index, channel)
                adapter.items.add(index, data)
                adapter.notifyItemInserted(index)
            }
            ChangeType.UPDATE -> {
                for (channel in params.channels) {
                    // Updates replace the entry in place, matched by url, without re-sorting. A
                    // channel that is not in the list gives -1 and is skipped.
                    val index = indexOfChannel(adapter.channels, channel)
                    val data = toData(channel)
                    if (index >= 0 && index < adapter.channels.size) {
                        adapter.channels[index] = channel
                        adapter.items[index] = data
                        adapter.notifyItemChanged(index)
                    }
                }
                // Drop the channels whose J flag is set
                for (channel in adapter.channels.filter { it.isHidden }) {
                    // The index is looked up again by url because earlier removals shift
                    // positions. `filter` returns a new list, so removing from `adapter.channels`
                    // does not disturb this loop.
                    val index = adapter.channels.indexOfFirst { it.url == channel.url }
                    adapter.channels.removeAt(index)
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
            ChangeType.REMOVE -> for (channel in params.channels) {
                // Removal is matched by url; channels that are not present are ignored.
                val index = indexOfChannel(adapter.channels, channel)
                if (index >= 0 && index < adapter.channels.size) {
                    adapter.channels.removeAt(index)
                    adapter.items.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            }
            ChangeType.MOVE -> for (channel in params.channels) {
                // The new position is taken once the channel is out of the list, so its own entry
                // doesn't stop the search.
                val from = indexOfChannel(adapter.channels, channel)
                val data = toData(channel)
                if (from >= 0 && from < adapter.channels.size) {
                    adapter.channels.removeAt(from)
                    // Example: with [A, B, C], moving C gives from = 2. After removal the list is
                    // [A, B]; if C now sorts first, to = 0 and the list becomes [C, A, B]. Then
                    // `notifyItemMoved(2, 0)` runs, and `notifyItemChanged(0)` rebinds the row
                    // with the new data.
                    val to = insertionIndex(channel)
                    adapter.channels.add(to, channel)
                    adapter.items.removeAt(from)
                    adapter.items.add(to, data)
                    adapter.notifyItemMoved(from, to)
                    adapter.notifyItemChanged(to)
                }
            }
            ChangeType.CLEAR -> adapter.clearChannels()
        }

        // Emptiness counts only the channels that `countVisibleChannels` reports, not raw list
        // size.
        val isEmpty = adapter.countVisibleChannels() <= 0
        EmptyState.toggle(getBinding(this).layoutContainerEmpty, isEmpty, 1)
        val container = getBinding(this).layoutContainerList
        // The container's visibility is applied in a posted runnable, so it runs on the view's
        // message queue after the current work.
        container.post(ListContainerVisibility(container, isEmpty))
    }

    /**
     * Matches by url only. It returns -1 when the channel is absent, which every caller checks
     * before indexing.
     */
    private fun indexOfChannel(channels: List<GroupChannel>, targetChannel: GroupChannel): Int {
        for (i in channels.indices) {
            if (channels[i].url == targetChannel.url) return i
        }
        return -1
    }

    /**
     * A channel without a last message maps to a null message text and a createdAt of 0.
     */
    private fun toData(data: GroupChannel): DataChatGroupChannel =
        DataChatGroupChannel(data.url, data.name, data.coverUrl, data.lastMessage?.message, data.unreadMessageCount, data.lastMessage?.createdAt ?: 0L, data.data, data.isHidden)

    /**
     * With `reset` the adapter is emptied before loading. The request runs as the `Completable`'s
     * onSubscribe, built from `reset` and the view model.
     */
    fun fetchChannels(reset: Boolean) {

        //Clear Existing State
        if (reset) channelAdapter.clearChannels()
        //Show Loading State
        channelAdapter.showLoading()

        //Load channels through the view model
        val onSubscribe = LogoutFunction(reset, getViewModel())
        // Loading is hidden on both error and completion. Only completion re-evaluates the empty
        // state, using the visible channel count.
        Completable.create(onSubscribe).ioToMainCompletable().subscribeBy(onError = { err ->
            channelAdapter.hideLoading(); handleApiException(
            this@ChatGroupChannelListFragment,
            err
        )
        }, onComplete = {
            channelAdapter.hideLoading()
            EmptyState.toggle(getBinding(this@ChatGroupChannelListFragment).layoutContainerEmpty, channelAdapter.countVisibleChannels() <= 0, 2)
        }).bind(this@ChatGroupChannelListFragment)
    }

}

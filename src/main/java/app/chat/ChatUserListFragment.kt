/*
 * A fragment that lists chat users in pages. It opens with DataPage(1) as its state. Loading
 * starts in loadData, which restores the view model and then calls loadChatUsers. Each page
 * request shows a loading row, runs ResponseTask inside a Completable, and hides the row again on
 * success or error. The adapter receives users only through usersLiveData, which is subscribed in
 * observeViewModel.
 */
package app.chat

import android.os.Bundle
import android.view.View
import app.chat2.ChatUserItems
import app.model.Stateful
import app.paging.DataPage
import app.util.bind
import app.util.trampolineToMain
import app.util.trampolineToMainCompletable
import app.util.withContext
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.databinding.FragmentChatUserListBinding
import error.handleApiException
import app.rx.ClickEvents
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy

class ChatUserListFragment : ContextGatedFragment(), Stateful {
    /**
     * Created lazily on first access and kept for the fragment's lifetime.
     */
    override val viewModel: ChatUserListViewModel by lazy { ChatUserListViewModel() }

    /**
     * The list adapter, which is fed only from usersLiveData.
     */
    val userListAdapter = ChatUserItems()

    override val binding: FragmentChatUserListBinding
        get() = super.binding as FragmentChatUserListBinding

    override val state: DataPage = DataPage(1)

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    /**
     * Ends any running refresh and detaches the scroll listeners and adapter from the
     * RecyclerView, so they no longer hold the view.
     */
    override fun releaseBinding() {
        binding.layoutSwipeRefresh.finishRefresh()
        binding.viewRecycler.clearOnScrollListeners()
        binding.viewRecycler.adapter = null
    }

    override fun loadData() {
        // restore runs before load so the page number comes from the restored view-model state.
        viewModel.restore()
        loadChatUsers()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Each click on the back button goes to ClickDismissAction. The subscription is bound to
        // this fragment.
        arrayOf(binding.btnBack).forEach { view ->
            ClickEvents.observeClicks(this, view)
                .subscribeBy(
                    onNext = ClickDismissAction(this, view)
                )
                .bind(this)
        }
        binding.layoutSwipeRefresh.setOnRefreshListener { } // DispatchTask kind 7 as the listener: it does nothing
        this.withContext(ListSetupAction(this))
        // Every request made after setup asks for 20 users per page.
        this.viewModel.pageSize = 20
    }


    override fun createBinding(view: View, savedInstanceState: Bundle?): FragmentChatUserListBinding {
        return FragmentChatUserListBinding.bind(view)
    }


    override fun observeViewModel() {
        // Each emission replaces the adapter's items with setItems instead of appending to them,
        // so the view model must emit the full list.
        viewModel.usersLiveData.trampolineToMain().subscribeBy(
            onNext = { userListAdapter.setItems(it) }
        )
            .bind(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_user_list

    fun loadChatUsers() {
        // If load returns null, no page is due: the method returns before any loading row is shown
        // or any request is made.
        val page: Int = viewModel.load() ?: return
        userListAdapter.showLoading()
        // ResponseTask serves as the Completable's subscribe action. It receives the page number
        // and the view model.
        val task = ResponseTask(page, viewModel)
        Completable.create(task).trampolineToMainCompletable().subscribeBy(
            onError = { error ->
                userListAdapter.hideLoading()
                binding.layoutSwipeRefresh.finishRefresh()
                this.handleApiException(error)
                viewModel.save()
            },
            onComplete = {
                userListAdapter.hideLoading()
                binding.layoutSwipeRefresh.finishRefresh()
            }
        ).bind(this)
    }
}

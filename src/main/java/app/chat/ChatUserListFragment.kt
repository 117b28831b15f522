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
import io.reactivex.rxkotlin.subscribeBy

/**
 * Lists chat users page by page. The view model holds the paging state, and results reach the
 * adapter through usersLiveData.
 */
class ChatUserListFragment : ContextGatedFragment(), Stateful {
    override val viewModel: ChatUserListViewModel by lazy { ChatUserListViewModel() }

    private val userListAdapter = ChatUserItems()

    override val binding: FragmentChatUserListBinding
        get() = super.binding as FragmentChatUserListBinding

    override val refreshTrigger: DataPage = DataPage(1)

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    override fun onDestroyBinding() {
        binding.layoutSwipeRefresh.l()
        binding.viewRecycler.n()
        // Detaches userListAdapter so the RecyclerView no longer holds it after the binding is
        // destroyed.
        binding.viewRecycler.adapter = null
    }

    override fun onLoadData() {
        // restore runs before the first load, so load() starts from the restored paging state.
        viewModel.restore()
        loadChatUsers()
    }

    override fun onInitViews(savedInstanceState: Bundle?) {
        arrayOf(binding.btnBack).forEach { view ->
            ClickEventsHelper.observeClicks(this, view)
                .subscribeBy(
                    onNext = ClickDismissAction(this, view)
                )
                .bind(this)
        }
        binding.layoutSwipeRefresh.f0 = DispatchTask.CASE_7
        this.withContext(ListSetupAction(this))
        this.viewModel.pageSize = 20
    }


    override fun createBinding(view: View, savedInstanceState: Bundle?): FragmentChatUserListBinding {
        return FragmentChatUserListBinding.bind(view)
    }


    override fun observeViewModel() {
        viewModel.usersLiveData.trampolineToMain().subscribeBy(
            onNext = { userListAdapter.setItems(it) }
        )
            .bind(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_chat_user_list

    fun loadChatUsers() {
        // load() returns null when no page should be fetched. Then no loading row is shown and no
        // request is made.
        val page: Int = viewModel.load() ?: return
        userListAdapter.showLoading()
        val task = ResponseTask(page, viewModel)
        // Both outcomes hide the loading row and call l() on the swipe layout. Only the error path
        // also calls viewModel.save().
        cc.b_2(task).trampolineToMainCompletable().subscribeBy(
            onError = { error ->
                userListAdapter.hideLoading()
                binding.layoutSwipeRefresh.l()
                this.handleApiException(error)
                viewModel.save()
            },
            onComplete = {
                userListAdapter.hideLoading()
                binding.layoutSwipeRefresh.l()
            }
        ).bind(this)
    }
}

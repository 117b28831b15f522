package app.autochat

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.push2.TaskRunnable
import app.request.ProfileRequest
import app.util.bindTo
import app.util.toMainThread
import app.util.trampolineToMain
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.databinding.FragmentAutoChatBinding
import error.handleApiException
import fentarix.subscribeBy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The More tab's auto-chat screen: the signed-in dealer's auto-chat switch and message, as TaskRunnable kind 3
 * publishes them from the cached dealer. It only shows them; nothing here saves them.
 */
class AutoChatFragment : BaseFragment() {
    override val viewModel = AutoChatModel()

    private val autoChatBinding: FragmentAutoChatBinding get() = binding as FragmentAutoChatBinding

    override fun getLayoutId(): Int = R.layout.fragment_auto_chat

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding = FragmentAutoChatBinding.bind(view)

    override fun initListener() {
        autoChatBinding.btnBack.setOnClickListener { cancel() }
    }

    override fun observeData() {
        viewModel.enabledSubject.trampolineToMain()
            .subscribeBy(onNext = { autoChatBinding.switchAutoChat.isChecked = it == 1 })
            .bindTo(this)
        viewModel.messageSubject.trampolineToMain()
            .subscribeBy(onNext = { autoChatBinding.viewTxtAutoChatMessage.text = it })
            .bindTo(this)
    }

    /** The signed-in dealer as My dealer profile loads it, handed to TaskRunnable kind 3. */
    override fun loadData() {
        Observable.just(true).flatMap(ProfileRequest)
            .flatMapCompletable { Completable.fromAction(TaskRunnable(viewModel, it)) }
            .toMainThread()
            .subscribeBy(onError = this::handleApiException)
            .bindTo(this)
    }
}

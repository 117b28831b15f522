package app.autochat

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.databinding.FragmentAutoChatBinding
import viewmodel.BaseViewModel

/** The More tab's auto-chat screen (not in the first commit): a page with a back button. */
class AutoChatFragment : BaseFragment() {
    override val viewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_auto_chat

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding = FragmentAutoChatBinding.bind(view)

    override fun initListener() {
        (binding as FragmentAutoChatBinding).btnBack.setOnClickListener { cancel() }
    }
}

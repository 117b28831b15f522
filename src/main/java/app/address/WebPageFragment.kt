package app.address

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.FragmentWebPageBinding
import app.rx.ClickEvents
import app.ui.deferred.isNotNullOrBlank
import app.ui.deferred.setVisibilityIfChanged
import app.util.addTo
import app.util.removeFragment
import base.WebFragment
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.webkit.BaseWebView

class WebPageFragment : WebFragment() {

    companion object {
        /**
         * Both values may be null, but a null or blank url makes onSetup remove the fragment.
         */
        fun newInstance(u : String?, t : String?): WebPageFragment {
            val args = Bundle()
            args.putString("web_page_key_url", u)
            args.putString("web_page_key_title", t)
            val fragment = WebPageFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    var title: String? = null

    /**
     * Built on first access, with ViewModelFactory as the initializer.
     */
    override val viewModel by lazy(ViewModelFactory)

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        return FragmentWebPageBinding.bind(view)
    }

    override fun onRelease() {
    }

    override fun onReady() {
    }

    override fun loadContent() {
        // Nothing loads while url is null.
        url?.let { webView.loadUrl(it) }
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)

        this.url = arguments?.getString("web_page_key_url")
        this.title = arguments?.getString("web_page_key_title")
        // A missing or blank url removes the fragment and returns before the buttons and title are
        // set up.
        if (!url.isNotNullOrBlank()) {
            removeFragment(this)
            return
        }

        // Each button gets its own handler bound to that view, and the subscription is tied to
        // this fragment.
        arrayOf(binding.btnBack, binding.btnReload).forEach { view: View ->
            lc.a_2.d(ClickEvents.clickFlowable(this, view), null, null, WebPageClickHandler(this, view), 3)
                .addTo(this)
        }
        binding.viewTxtTitle.setText(title)
    }

    override fun getLayoutId() = R.layout.fragment_web_page

    override fun getWebView(): BaseWebView {
        return binding.viewWeb
    }

    override fun onError(errCode: Int?, errMsg: CharSequence?) {
        // For example, message "Timeout" and code -8 show "Timeout(-8)". Null values print as
        // "null".
        binding.viewTxtErrorDesc.setText("${errMsg}($errCode)")
    }

    /**
     * While loading, the web view shows and the error layout hides; otherwise the reverse.
     */
    override fun setLoading(flag: Boolean) {
        webView.setVisibilityIfChanged(if(flag) View.VISIBLE else View.GONE)
        binding.layoutContainerError.setVisibilityIfChanged(if(flag) View.GONE else View.VISIBLE)
    }
}

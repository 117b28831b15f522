/*
 * Shows one web page with a title bar, back and reload buttons, and an error panel. newInstance
 * puts the url and title into the arguments, and setupViews reads them back, drops the fragment
 * when the url is blank, wires the buttons and shows the title. loadData loads url when it is set,
 * setLoading swaps the web view and the error panel, and onError fills in the error text.
 */
package app.address

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.databinding.FragmentWebPageBinding
import io.reactivex.rxkotlin.subscribeBy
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
         * A null url or title is stored as it is; setupViews then removes the fragment if the url
         * is null or blank.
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

    /** The page binding (the base holds it as a plain ViewBinding). */
    val page: FragmentWebPageBinding get() = binding as FragmentWebPageBinding

    override val viewModel by lazy(ViewModelFactory)

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        return FragmentWebPageBinding.bind(view)
    }

    override fun onRelease() {
    }

    fun onReady() {
    }

    override fun loadData() {
        url?.let { getWebView().loadUrl(it) }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        this.url = arguments?.getString("web_page_key_url")
        this.title = arguments?.getString("web_page_key_title")
        // A null, empty or whitespace-only url returns here, before any button is wired or the
        // title is set.
        if (!url.isNotNullOrBlank()) {
            removeFragment(this)
            return
        }

        arrayOf(page.btnBack, page.btnReload).forEach { view: View ->
            ClickEvents.clicks(this, view).subscribeBy(onNext = WebPageClickHandler(this, view))
                .addTo(this)
        }
        page.viewTxtTitle.setText(title)
    }

    override fun getLayoutId() = R.layout.fragment_web_page

    override fun getWebView(): BaseWebView {
        return page.viewWeb
    }

    override fun onError(errCode: Int?, errMsg: CharSequence?) {
        // For example, errMsg "Timeout" with errCode 5 shows "Timeout(5)"; a null part prints as
        // null.
        page.viewTxtErrorDesc.setText("${errMsg}($errCode)")
    }

    override fun setLoading(flag: Boolean) {
        // A true flag shows the web view and hides the error panel, and false does the opposite.
        getWebView().setVisibilityIfChanged(if(flag) View.VISIBLE else View.GONE)
        page.layoutContainerError.setVisibilityIfChanged(if(flag) View.GONE else View.VISIBLE)
    }
}

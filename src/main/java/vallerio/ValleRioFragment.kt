/*
 * Hosts a web page for a deal contract step and bridges it to native code. initView copies the
 * deal uuid, offer id and contract from the arguments into the view model, and closes the fragment
 * if any of them is missing. loadData then resolves the page URL and loads it. The page calls a
 * JavaScript interface named TestApp either to finish with a completion result or to start a
 * barcode scan. The scan result comes back through onActivityResult and is sent to the page
 * function named in callbackFun, which is kept across recreation through the saved state.
 */
package vallerio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.WebFrameBinding
import app.chat3.ChatCallbacks
import app.context.AppContext
import app.deal.DealPhase
import app.store.LoaderUtil
import app.ui.deferred.setVisibilityIfChanged
import app.util.bind
import app.util.finishFragment
import app.util.ioToMain
import app.util.removeFragment
import base.WebFragment
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.webkit.BaseWebView
import com.velveto.dealer.widget.button.JgImageButton
import com.google.zxing.integration.android.IntentIntegrator
import io.reactivex.rxjava3.core.Observable
import org.json.JSONException
import org.json.JSONObject
import fentarix.subscribeByObservable

class ValleRioFragment : WebFragment() {
    override val binding get() = mBinding as WebFrameBinding

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * The view model is built by calling ValleRioViewModel() on first access and is held by this
     * fragment instance.
     */
    private val viewModelLazy: Lazy<ValleRioViewModel> = lazy(ViewModelFactory)
    /**
     * Name of the page's JavaScript function that receives the scan result. onActivityResult reads
     * it, so a scan must have been started through onBarcodeReader or restored in onCreate first.
     */
    lateinit var callbackFun: String

    override fun getLayoutId(): Int {
        return R.layout.fragment_deal_contract
    }

    override val viewModel: ValleRioViewModel get() {
        return viewModelLazy.value
    }

    /**
     * Looks up the three required children in order, with id tracking the view being checked.
     * Example: if the top bar is missing, id is layout_top_bar and the exception names that
     * resource.
     */
    override fun createBinding(view: View, bundle: Bundle?): WebFrameBinding {
        var id = R.id.btn_back
        val button = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_back)
        if (button != null) {
            id = R.id.layout_top_bar
            val layout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top_bar)
            if (layout != null) {
                id = R.id.view_web
                val webView = ViewBindings.findChildViewById<BaseWebView>(view, R.id.view_web)
                if (webView != null) {
                    // The root view itself must be a FrameLayout, or this cast fails.
                    return WebFrameBinding(view as FrameLayout, button, layout, webView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getWebView(): BaseWebView {
        return binding.viewWeb
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getViewModel().dealUuid = arguments?.getString("deal_contract_key_deal_uuid")
        // 0 means "no offer id", whether the key is absent or arguments is null.
        getViewModel().offerId = arguments?.getLong("deal_contract_key_offer_id", 0L) ?: 0L
        getViewModel().contract = arguments?.getSerializable("deal_contract_key_contract") as? DealPhase
        // If any input is missing, the fragment ends before any click streams are wired.
        if (getViewModel().dealUuid == null || getViewModel().offerId == 0L || getViewModel().contract == null) {
            finishFragment()
        } else {
            // Each non-null view gets a click stream whose subscription is tied to this fragment
            // through bind.
            sequenceOf<View?>(binding.btnBack).filterNotNull().forEach {
                observeClicks(it).subscribeByObservable(onNext = BackButtonAction(this, it)).bind(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the scan callback name after recreation, so a scan result that arrives
        // afterwards can still reach the page.
        savedInstanceState?.getString("valle_rio_callback_fun")?.let { callbackFun = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard skips saving when no scan was ever requested, because reading an unset
        // lateinit property throws.
        if (::callbackFun.isInitialized) {
            outState.putString("valle_rio_callback_fun", callbackFun)
        }
    }

    override fun onWebViewReady(view: WebView) {
        // Registered under the name TestApp, so page scripts call TestApp.onCompleteValleRio() and
        // TestApp.onBarcodeReader(json).
        view.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun onCompleteValleRio() {
                // JavaScript interface methods run on a background thread, hence runOnUiThread. If
                // the fragment is detached, activity is null and nothing happens. Otherwise the
                // completion flag is delivered before the fragment is removed.
                activity?.runOnUiThread { deliverResult(base.CloseResult(base.CloseResult.ResultCode.OK, Bundle().apply { putBoolean("deal_contract_key_result_is_complete", true) })); removeFragment() }
            }

            // Starts the barcode scanner; the result goes to the page's callback in onActivityResult
            @JavascriptInterface
            @Throws(JSONException::class)
            fun onBarcodeReader(pStr: String) {
                // An empty string, or JSON without a callback key, is ignored, and malformed JSON
                // throws JSONException. Example: {"callback":"onScan"} stores onScan and starts
                // the scanner.
                if (!pStr.isEmpty()) {
                    val pObj = JSONObject(pStr)
                    if (pObj.has("callback")) {
                        callbackFun = pObj.getString("callback")
                        // The scan result returns through onActivityResult with
                        // IntentIntegrator.REQUEST_CODE.
                        IntentIntegrator.forSupportFragment(this@ValleRioFragment).setBeepEnabled(false).setOrientationLocked(false).initiateScan()
                    }
                }
            }
        }, "TestApp")
    }

    override fun onError(code: Int?, message: CharSequence?) {
        // Do nothing
    }

    override fun setLoading(loading: Boolean) {
        getWebView().setVisibilityIfChanged(if (loading) View.VISIBLE else View.GONE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only scan results are handled here; other request codes go to the parent.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
                // Every path ends in exactly one call to the page function. A successful scan
                // sends result true with the data. Empty contents or a cancelled scan send result
                // false.
                if (scanResult != null && scanResult.contents != null) {
                    val jsonObject = JSONObject()
                    jsonObject.put("result", true)
                    jsonObject.put("data", scanResult.contents)
                    // Escaped for use inside a single-quoted JavaScript string
                    val json = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'")
                    // Example: with callbackFun onScan and contents 123, this runs
                    // javascript:onScan('{"result":true,"data":"123"}').
                    getWebView().loadUrl("javascript:${callbackFun}(\'${json}\')")
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("result", false)
                    // This JSON holds only a boolean, so it is inserted without escaping.
                    getWebView().loadUrl("javascript:${callbackFun}(\'${jsonObject}\')")
                }
            } else {
                val jsonObject = JSONObject()
                jsonObject.put("result", false)
                getWebView().loadUrl("javascript:${callbackFun}(\'${jsonObject}\')")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun loadData() {
        val viewModel = getViewModel()
        // With no contract, nothing loads. Otherwise the stream from LoaderUtil.loadFirst is
        // flat-mapped through ContractPageUrl, and each URL is stored in url and loaded into the
        // web view. The subscription is bound to this fragment.
        val contract = viewModel.contract
        (if (contract == null) Observable.empty<String>() else LoaderUtil.loadFirst(AppContext).flatMap(ContractPageUrl(contract, viewModel)))
            .ioToMain()
            .subscribeByObservable(onNext = {
                url = it
                getWebView().loadUrl(it)
            }).bind(this)
    }

    override fun initObservers() {
        // Do nothing
    }

    override fun initListeners() {
        // Do nothing
    }
}

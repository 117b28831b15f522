package base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.rx.ClickEvents
import app.rx.Disposables
import app.scene.BaseActivity
import app.util.removeFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import viewmodel.BaseViewModel
import viewmodel.ViewModelOwner

/**
 * Subclasses supply setupViews / initView, observeData / observeViewModel, loadData,
 * restorePosition, onRelease and unbindPager, which run at fixed lifecycle points. The binding is
 * the ViewBinding createBinding returns; subclasses cast it to their own type.
 */
abstract class BaseFragment : Fragment(), ViewModelOwner, Disposables, ClickEvents {

    abstract fun getLayoutId(): Int

    abstract fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding?

    abstract val viewModel: BaseViewModel

    /**
     * Set once per view, so start work does not repeat on later onStart calls; onDestroyView resets it.
     */
    protected var started = false

    /** The binding createBinding made; subclasses expose it typed through binding. */
    var mBinding: ViewBinding? = null

    open val binding: ViewBinding? get() = mBinding

    /** The binding under the name some screens read it by. */
    val viewBinding: ViewBinding? get() = mBinding

    @JvmField
    var resultListener: CloseResult.ResultListener? = null

    override val compositeDisposable = CompositeDisposable()

    /** Created disabled; a screen that closes on back press sets enabled = true. */
    val backPressHandler = BackPressHandler()

    /** How FragmentHostActivity.addFragment adds this screen: singleTop replaces a screen of the same class. */
    val launchOptions = LaunchOptions()

    class LaunchOptions {
        var singleTop = false
    }

    /** disableBackKey takes the back key from the activity: the screen closes on it (backPressHandler enabled). */
    val fragmentOptions = FragmentOptions()

    inner class FragmentOptions {
        var disableBackKey: Boolean
            get() = backPressHandler.isEnabled
            set(value) { backPressHandler.isEnabled = value }
    }

    /** The back-press flag under the options names the screens' openers set (options.enabled = true). */
    val options get() = ScreenOptions(backPressHandler)
    val screenOptions get() = options

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The handler is created disabled, so back presses go elsewhere until it is enabled.
        // onDetach removes it.
        requireActivity().onBackPressedDispatcher.addCallback(backPressHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        // A clickable root consumes touches, so they do not fall through to views underneath.
        view.setClickable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = createBinding(view, savedInstanceState)
        // When shouldLoad is false, setupViews is skipped and onStart also does nothing.
        if (shouldLoad()) {
            setupViews(savedInstanceState)
            initView(savedInstanceState)
            initListener()
            onViewCreated(savedInstanceState)
            onBindingReady(savedInstanceState)
        }
    }

    /** Builds the views; runs in onViewCreated once the binding is set, when shouldLoad. */
    open fun setupViews(savedInstanceState: Bundle?) {}

    /** Same point as setupViews, for the screens that name it so. */
    open fun initView(savedInstanceState: Bundle?) {}

    /** Same point as initListener, for the screens that name it so (the view-less form). */
    open fun onViewCreated(savedInstanceState: Bundle?) {}

    /** Fills the views from stored values; runs once with loadData. */
    open fun initData() {}

    /** Runs once after the first load has started. */
    open fun onInitialized() {}

    /** Starts the first load once the views are laid out; runs once, after loadData. */
    open fun onLayoutReady() {}

    /** Same point as onRelease, for the screens that name it so. */
    open fun onDestroyBinding() {}

    /** A back button's tap: closes the screen as a back press does. */
    fun onBackPressed(view: View) = cancel()

    /** The same close, under the name the inbox screens call. */
    fun backPressHandlerNav() = cancel()

    /** Sets the click listeners; runs right after initView. */
    open fun initListener() {}

    /** Same point as setupViews, for the screens that name it so. */
    open fun onBindingReady(savedInstanceState: Bundle?) {}

    /** Runs on each onResume (a screen that reloads whenever it shows). */
    open fun onFragmentResumed() {}

    /** Same point as onRelease, for the screens that name it so. */
    open fun releaseBinding() {}

    /** Subscribes the view-model's streams; runs once, on the first onStart. */
    open fun observeData() {}

    /** Same point as observeData, for the screens that name it so. */
    open fun observeViewModel() {}

    /** Starts the first load; runs once, after the view-model has started. */
    open fun loadData() {}

    /** Restores a saved list or pager position; runs once, after loadData. */
    open fun restorePosition() {}

    /** Releases what the views hold (adapters, refresh state); runs in onDestroyView. */
    open fun onRelease() {}

    /** Detaches a pager adapter; runs in onDestroyView before the binding is nulled. */
    open fun unbindPager() {}

    open fun shouldLoad(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        if (started) return
        if (!shouldLoad()) return
        started = true
        observeData()
        observeViewModel()
        viewModel.start()
        loadData()
        initData()
        onLayoutReady()
        onInitialized()
        restorePosition()
    }

    override fun onResume() {
        super.onResume()
        if (started) onFragmentResumed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // The listener is dropped first, so no result is delivered once teardown starts.
        resultListener = null
        viewModel.clear()
        clear()
        started = false
        super.onDestroyView()
        // Runs before binding is nulled, because releasing and pager unbinding read binding.
        onRelease()
        releaseBinding()
        onDestroyBinding()
        unbindPager()
        mBinding = null
    }

    override fun onDetach() {
        backPressHandler.remove()
        super.onDetach()
    }

    open fun cancel() {
        // CANCEL is delivered before the fragment is closed.
        deliverResult(CloseResult(CloseResult.ResultCode.CANCEL, null))
        removeFragment()
    }

    fun setTouchEventEnabled(enabled: Boolean) {
        val activity: FragmentActivity = requireActivity()
        if (activity is BaseActivity<*, *>) activity.touchOutsideView?.touchEventEnabled = enabled
    }

    fun deliverResult(result: CloseResult) {
        // If no listener is set, the result is dropped.
        val listener = resultListener ?: return
        listener.onResult(result)
    }

    inner class BackPressHandler : OnBackPressedCallback(false) {
        /** isEnabled under the name the screen factories set. */
        var enabled: Boolean
            @JvmName("enabledValue") get() = isEnabled
            @JvmName("enabledValue") set(value) { isEnabled = value }

        override fun handleOnBackPressed() {
            cancel()
        }
    }
}

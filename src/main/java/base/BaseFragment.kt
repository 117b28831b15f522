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
import util.closeFragment
import viewmodel.BaseViewModel
import viewmodel.ViewModelOwner

/**
 * Subclasses supply setupViews, observeData, restorePosition and unbindPager, which run at fixed
 * lifecycle points.
 */
abstract class BaseFragment<B, T> : Fragment(), ViewModelOwner, Disposables, ClickEvents where B : ViewBinding?, T : BaseViewModel {

    abstract fun getLayoutId(): Int

    abstract fun createBinding(view: View, savedInstanceState: Bundle?): B?

    abstract val viewModel: T

    /**
     * Set once, so start work does not repeat on later onStart calls; it is not reset here.
     */
    protected var started = false

    protected var binding: B? = null

    protected var resultListener: CloseResult.ResultListener? = null

    override val compositeDisposable = vb.a_2()

    private val backPressHandler = BackPressHandler()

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
        binding = createBinding(view, savedInstanceState)
        // When shouldLoad is false, setupViews is skipped and onStart also does nothing.
        if (shouldLoad()) setupViews(savedInstanceState)
    }

    open fun shouldLoad(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        if (started) return
        if (!shouldLoad()) return
        started = true
        observeData()
        viewModel.start()
        restorePosition()
    }

    override fun onResume() {
        super.onResume()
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
        super.onDestroyView()
        // Runs before binding is nulled, because pager unbinding reads binding.
        unbindPager()
        binding = null
    }

    override fun onDetach() {
        backPressHandler.remove()
        super.onDetach()
    }

    open fun cancel() {
        // CANCEL is delivered before the fragment is closed.
        deliverResult(CloseResult(CloseResult.ResultCode.CANCEL, null))
        closeFragment(this)
    }

    fun setTouchEventEnabled(enabled: Boolean) {
        val activity: FragmentActivity = requireActivity()
        if (activity is BaseActivity) activity.touchLayout?.setTouchEventEnabled(enabled)
    }

    fun deliverResult(result: CloseResult) {
        // If no listener is set, the result is dropped.
        val listener = resultListener ?: return
        listener.onResult(result)
    }

    private inner class BackPressHandler : OnBackPressedCallback(false) {

        override fun handleOnBackPressed() {
            cancel()
        }
    }
}

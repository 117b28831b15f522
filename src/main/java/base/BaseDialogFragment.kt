package base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.rx.ClickEvents
import app.rx.Disposables
import app.scene.BaseActivity
import viewmodel.BaseViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import viewmodel.ViewModelOwner

/**
 * Dialog fragment base: setupViews, observeData, restorePosition, onRelease and unbindPager run at
 * the same points as in BaseFragment.
 */
abstract class BaseDialogFragment : DialogFragment(), ViewModelOwner, Disposables, ClickEvents {

    abstract fun createBinding(inflater: LayoutInflater): ViewBinding?

    abstract val viewModel: BaseViewModel

    protected var started = false

    open var mBinding: ViewBinding? = null

    /** The same binding under the hook name some dialogs read. */
    val _binding: ViewBinding? get() = mBinding

    override val compositeDisposable = CompositeDisposable()

    /**
     * The dialog content is the binding root, so createBinding must return non-null here or
     * binding!! throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        mBinding = createBinding(inflater)
        return AlertDialog.Builder(requireActivity())
            .setView(mBinding!!.root)
            .create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment builds the dialog before onCreateView, so binding is already set when
        // setupViews runs.
        if (shouldLoad()) {
            setupViews(savedInstanceState)
            onViewReady(savedInstanceState)
            onViewCreated(savedInstanceState)
            initListeners()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun shouldLoad(): Boolean {
        val ctx = context
        // A null context or a non-BaseActivity host loads; otherwise isCheckNeeded decides.
        return ctx !is BaseActivity<*, *> || ctx.isCheckNeeded
    }

    /** The view's throttled click stream. */
    fun clicks(v: View) = observeClicks(v)

    /** Builds the views; runs in onCreateView, when shouldLoad. */
    open fun setupViews(savedInstanceState: Bundle?) {}

    /** The same step under the other dialogs' hook names (onViewReady, onViewCreated, initListeners). */
    open fun onViewReady(savedInstanceState: Bundle?) {}
    open fun onViewCreated(savedInstanceState: Bundle?) {}
    open fun initListeners() {}

    /** Subscribes the view-model's streams; runs once, on the first onStart. */
    open fun observeData() {}
    open fun initObservers() {}
    open fun bindEvents() {}

    /** Hands the dialog's first data to its streams; runs once, after observeData. */
    open fun initData() {}
    open fun onReady() {}

    /** Restores a saved position; runs once, after the view-model has started. */
    open fun restorePosition() {}

    /** Releases what the views hold; runs in onDestroyView. */
    open fun onRelease() {}
    open fun onReleaseView() {}

    /** Detaches a pager adapter; runs in onDestroyView before the binding is nulled. */
    open fun unbindPager() {}

    override fun onStart() {
        super.onStart()
        // Same one-time guard as BaseFragment: observeData, start and restorePosition run once.
        if (started) return
        if (!shouldLoad()) return
        started = true
        observeData()
        initObservers()
        bindEvents()
        viewModel.start()
        initData()
        onReady()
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

    /**
     * There is no resultListener to clear here. unbindPager still runs before binding is nulled.
     */
    override fun onDestroyView() {
        viewModel.clear()
        clear()
        super.onDestroyView()
        onRelease()
        onReleaseView()
        unbindPager()
        mBinding = null
    }
}

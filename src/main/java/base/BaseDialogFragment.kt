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
import viewmodel.ViewModelOwner

abstract class BaseDialogFragment<B, T> : DialogFragment(), ViewModelOwner, Disposables, ClickEvents where B : ViewBinding?, T : BaseViewModel {

    abstract fun createBinding(inflater: LayoutInflater?): B?

    abstract fun getViewModel(): T

    protected var started = false

    protected var binding: B? = null

    override val compositeDisposable = vb.a_2()

    /**
     * The dialog content is the binding root, so createBinding must return non-null here or
     * binding!! throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(requireContext())
        binding = createBinding(inflater)
        return AlertDialog.Builder(requireActivity())
            .setView(binding!!.root)
            .create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment builds the dialog before onCreateView, so binding is already set when
        // setupViews runs.
        if (shouldLoad()) setupViews(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun shouldLoad(): Boolean {
        val ctx = context
        // A null context or a non-BaseActivity host loads; otherwise isCheckNeeded decides.
        return ctx !is BaseActivity || ctx.isCheckNeeded()
    }

    override fun onStart() {
        super.onStart()
        // Same one-time guard as BaseFragment: observeData, start and restorePosition run once.
        if (started) return
        if (!shouldLoad()) return
        started = true
        observeData()
        getViewModel().start()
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
        getViewModel().clear()
        clear()
        super.onDestroyView()
        unbindPager()
        binding = null
    }
}

package app.scene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import app.rx.ClickEvents
import app.rx.Disposables
import app.touch.EditTextDismissView
import app.ui.deferred.changeVisibility
import app.ui.deferred.removeFromParent
import app.util.hideKeyboard
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.velveto.dealer.R
import touch.LongPressConfig
import viewmodel.BaseViewModel
import viewmodel.ViewModelOwner
import kotlin.system.exitProcess

/**
 * Activity base with view-binding, a view-model, disposable management, back-press behavior, and shared loading/touch-outside overlays.
 */
abstract class BaseActivity<B : ViewBinding, T : BaseViewModel> : AppCompatActivity(), ViewModelOwner,
    Disposables, ClickEvents {

    abstract val viewModel: T
    lateinit var binding: B
    var touchOutsideView: EditTextDismissView? = null
    var loadingContainer: ViewGroup? = null
    var loadingView: View? = null
    var initialized = false
    /**
     * Subclasses return false to skip onSetup and the one-time setup in onStart.
     */
    open val isCheckNeeded get() = true
    var backPressExitEnabled = false
    val backPressTimer = LongPressConfig()
    override val compositeDisposable = CompositeDisposable()

    fun hideLoading() {
        if (loadingContainer?.visibility != View.VISIBLE) return
        loadingContainer?.changeVisibility(View.GONE)
    }

    /** Builds the views; runs in onCreate when isCheckNeeded. */
    open fun onSetup(savedInstanceState: Bundle?) {}

    /** Subscribes the views' input (clicks, text); runs once, on the first onStart. */
    open fun observeInputs() {}

    /** Subscribes the view-model's streams; runs once, after observeInputs. */
    open fun observeViewModel() {}

    /** Subscribes the scene commands; runs once, after the view-model is initialized. */
    open fun observeScene() {}

    /** Releases what the views hold; runs last in onDestroy. */
    open fun releaseViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCheckNeeded) onSetup(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
        // The initialized flag limits input and view-model observation, view-model initialization and scene observation
        // to the first onStart. Later starts only forward onStart to the view-model.
        if (!initialized && isCheckNeeded) {
            initialized = true
            observeInputs()
            observeViewModel()
            viewModel.initialize()
            observeScene()
        }
        // The touch-outside overlay is created once and fills the content area (-1 is
        // MATCH_PARENT).
        if (touchOutsideView == null) {
            touchOutsideView = EditTextDismissView(this)
            touchOutsideView?.setOnTouchOutsideCallback { hideKeyboard() }
            addContentView(touchOutsideView, ViewGroup.LayoutParams(-1, -1))
        }
        // The touch overlay is raised first and the loading container after it, so loading always
        // ends up above the touch overlay and above views added since.
        touchOutsideView?.bringToFront()
        if (loadingContainer == null) {
            loadingContainer = FrameLayout(this).apply {
                // While shown, the clickable container absorbs touches meant for the views below
                // it.
                isClickable = true
                changeVisibility(View.GONE)
            }
            addContentView(loadingContainer, ViewGroup.LayoutParams(-1, -1))
            loadingView?.removeFromParent()
            loadingView = LayoutInflater.from(this)
                .inflate(R.layout.view_loading_progress, loadingContainer)
        }
        loadingContainer?.bringToFront()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        // The view-model hears pause and stop before super, mirroring start and resume, where it
        // hears them after super.
        viewModel.onPause()
        super.onPause()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // The view-model and subscriptions are released before super.onDestroy. The overlays are
        // detached after it, and releaseViews runs last.
        viewModel.release()
        removeDisposables()
        super.onDestroy()
        touchOutsideView?.removeFromParent()
        touchOutsideView = null
        loadingContainer?.removeFromParent()
        loadingContainer = null
        loadingView?.removeFromParent()
        loadingView = null
        releaseViews()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // With double-press exit off, every press goes to the back-press dispatcher.
        if (!backPressExitEnabled) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        // If any callback registered with the dispatcher is enabled, the press goes to it instead
        // of counting toward exit.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        // A second press within the timer's interval exits the app
        val now = System.currentTimeMillis()
        // For example, with a last press at 10000 ms, an interval of 2000 and now at 11500, the
        // gap is 1500 ≤ 2000, so the app exits.
        val doubleTapped = now - backPressTimer.pressTime <= backPressTimer.timeoutMillis
        // Only a first press records the time, so a later press is measured against that press.
        if (!doubleTapped) backPressTimer.pressTime = now
        if (doubleTapped) exitApp()
        else Toast.makeText(this, R.string.app_terminate_when_back_press_double_tap, Toast.LENGTH_SHORT).show()
    }

    @Suppress("DEPRECATION")
    open fun exitApp() {
        // Finishes every activity in this task, then ends the process with status 0.
        finishAffinity()
        System.runFinalization()
        exitProcess(0)
    }
}

/*
 * Provides a base for view-binding dialogs: the binding is created and set as content during
 * construction, bindView runs in onCreate, and teardown happens when the window detaches.
 * Subclasses supply layoutRes, createBinding and bindView, and may add work on attach or cleanup
 * on detach.
 */
package app.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.rx.ClickEvents
import app.rx.Disposables
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseDialog<B : ViewBinding>(context: Context, themeResId: Int = 0) : AppCompatDialog(context, themeResId),
    Disposables,
    ClickEvents {

    private val disposables = CompositeDisposable()
    private var contentView: View? = null
    lateinit var binding: B

    abstract val layoutRes: Int

    abstract fun createBinding(): B

    abstract fun bindView(view: View)

    open fun unbindView() {}

    open fun onContentAttached(view: View) {}

    override val compositeDisposable: CompositeDisposable
        get() = disposables

    /**
     * Runs while the subclass is still being constructed, so layoutRes must already return a
     * nonzero value here or check throws.
     */
    init {
        check(layoutRes != 0)
        binding = createBinding()
        contentView = binding.root
        contentView?.let {
            setContentView(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView?.let {
            bindView(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        contentView?.let { onContentAttached(it) }
    }

    /**
     * clear is called before the superclass detach, and unbindView after it.
     */
    override fun onDetachedFromWindow() {
        clear()
        super.onDetachedFromWindow()
        unbindView()
    }

    fun setWidthRatio(fraction: Float) {
        require(fraction.toDouble() in 0.0..1.0)
        val heightFraction = 0.0f
        require(heightFraction.toDouble() in 0.0..1.0)
        val context = context
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // Zero means wrap content; otherwise the display width is scaled and rounded, so 0.9 on a
        // 1080-pixel display gives 972 pixels.
        val width = if (fraction == 0.0f) ViewGroup.LayoutParams.WRAP_CONTENT else Math.rint((point.x * fraction).toDouble()).toFloat().toInt()
        show()
        window?.apply {
            attributes = attributes.apply {
                this.width = width
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}

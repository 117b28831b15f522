/*
 * Shows a confirmation dialog whose title, message, sub-message and two buttons are set through a
 * Builder and filled in by a callback posted from build. A button click runs the matching
 * listener, or dismisses the dialog when that listener is unset. When countdownSeconds is above
 * zero, the dialog starts counting once its content is attached. It writes the remaining seconds
 * onto a button label and dismisses itself when the count ends. unbindView clears the listeners,
 * so later clicks only dismiss.
 */
package app.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.velveto.dealer.databinding.DialogCommonBinding
import com.velveto.dealer.R
import app.ui.deferred.setVisibilityIfChanged
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.ui.BaseDialog
import app.util.addTo
import java.util.concurrent.TimeUnit

/**
 * Only Builder.build creates instances, so the countdown length is fixed when the dialog is
 * constructed.
 */
class ConfirmDialog private constructor(
    context: Context,
    private val countdownSeconds: Long
) : BaseDialog<DialogCommonBinding>(context) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun createBinding(): DialogCommonBinding = DialogCommonBinding.inflate(layoutInflater)

    @get:LayoutRes override val layoutRes: Int get() = R.layout.dialog_common

    private var onPositive: ((ConfirmDialog) -> Unit)? = null
    private var onNegative: ((ConfirmDialog) -> Unit)? = null

    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null

    /**
     * A zero or negative count gives no countdown, and changing the builder after build does not
     * change this flag.
     */
    private val hasCountdown = countdownSeconds > 0L

    /**
     * Every setter and alias writes one of the same few fields. The posted callback in build reads
     * them when it runs, not when build is called, so changes made on the builder right after
     * build still show.
     */
    class Builder(val context: Context) {

        var title: CharSequence? = null
        var message: CharSequence? = null

        /** title and message under the names the profile's modify alert sets. */
        var topEdge: CharSequence?
            get() = title
            set(value) { title = value }
        var bottomEdge: CharSequence?
            get() = message
            set(value) { message = value }
        var subMessage: CharSequence? = null

        var negativeText: CharSequence? = null
        var positiveText: CharSequence? = null

        var positiveTextColor: ColorStateList? = null
        var positiveBackground: Drawable? = null

        var onNegative: ((ConfirmDialog) -> Unit)? = null
        var onPositive: ((ConfirmDialog) -> Unit)? = null

        var countdownSeconds: Long = 0L


        fun setTitle(@StringRes id: Int) = apply { title = context.getText(id) }

        fun setMessage(@StringRes id: Int) = apply { message = context.getText(id) }

        fun setNegativeText(@StringRes id: Int) = apply { negativeText = context.getText(id) }

        fun setPositiveText(@StringRes id: Int) = apply { positiveText = context.getText(id) }

        // The other names the screens set the same values by.
        var delay: Long
            get() = countdownSeconds
            set(value) { countdownSeconds = value }
        /**
         * Converts by whole seconds: setting 1500 stores 1, and reading it back then gives 1000.
         */
        var delayMillis: Long
            get() = countdownSeconds * 1000
            set(value) { countdownSeconds = value / 1000 }
        var autoDismissDelay: Long
            get() = countdownSeconds
            set(value) { countdownSeconds = value }
        var positiveListener: ((ConfirmDialog) -> Unit)?
            get() = onPositive
            set(value) { onPositive = value }
        var onPositiveListener: ((ConfirmDialog) -> Unit)?
            get() = onPositive
            set(value) { onPositive = value }

        fun setTitle(text: CharSequence?) = apply { title = text }
        fun title(@StringRes id: Int) = setTitle(id)
        fun title(text: CharSequence?) = setTitle(text)
        fun setMessage(text: CharSequence?) = apply { message = text }
        fun message(text: CharSequence?) = setMessage(text)
        fun positiveText(@StringRes id: Int) = setPositiveText(id)
        fun positiveButton(@StringRes id: Int) = setPositiveText(id)
        fun setPositiveButton(@StringRes id: Int) = setPositiveText(id)
        fun setDuration(seconds: Long) = apply { countdownSeconds = seconds }
        fun countdownSeconds(seconds: Long) = setDuration(seconds)
        fun setOnPositive(listener: ((ConfirmDialog) -> Unit)?) = apply { onPositive = listener }
        fun setOnNegative(listener: ((ConfirmDialog) -> Unit)?) = apply { onNegative = listener }
        fun onNegative(onNegative: ((ConfirmDialog) -> Unit)?) = setOnNegative(onNegative)
        fun create() = build()

        fun build(): ConfirmDialog {
            val dialog = ConfirmDialog(context, countdownSeconds)
            // The views are filled on the root view's next message loop, after build returns.
            dialog.binding.root.post {
                dialog.binding.apply {
                    // Each text view and button is hidden with GONE only when its text is null, so
                    // an empty string still leaves it visible.
                    val hasTitle = title != null
                    viewTxtTitle.text = title
                    viewTxtTitle.setVisibilityIfChanged(if (hasTitle) View.VISIBLE else View.GONE)
                    val hasMessage = message != null
                    viewTxtMessage.text = message
                    viewTxtMessage.setVisibilityIfChanged(if (hasMessage) View.VISIBLE else View.GONE)
                    val hasSubMessage = subMessage != null
                    viewTxtSubMessage.text = subMessage
                    viewTxtSubMessage.setVisibilityIfChanged(if (hasSubMessage) View.VISIBLE else View.GONE)
                    val hasNegative = negativeText != null
                    btnNegative.text = negativeText
                    dialog.negativeText = negativeText
                    btnNegative.setVisibilityIfChanged(if (hasNegative) View.VISIBLE else View.GONE)
                    dialog.onNegative = onNegative
                    val hasPositive = positiveText != null
                    btnPositive.text = positiveText
                    dialog.positiveText = positiveText
                    // The colour and background replace the layout's own only when they are given.
                    positiveTextColor?.let { btnPositive.setTextColor(it) }
                    positiveBackground?.let { btnPositive.background = it }
                    btnPositive.setVisibilityIfChanged(if (hasPositive) View.VISIBLE else View.GONE)
                    dialog.onPositive = onPositive
                    // This must run after the visibilities and the dialog's button texts above are
                    // set, because updateButtonText picks the first visible button and reads those
                    // stored texts. With a positive text "OK" and 5 seconds, the label starts as
                    // "OK(5)".
                    if (dialog.hasCountdown) {
                        dialog.updateButtonText(countdownSeconds)
                    }
                }
            }
            return dialog
        }
    }

    override fun bindView(view: View) {
        // A click passes this dialog to the button's listener. Since invoke returns Unit, which is
        // never null, dismiss runs only when the listener itself is null, so a listener that wants
        // the dialog closed must call dismiss.
        sequenceOf<View>(binding.btnNegative, binding.btnPositive).filterNotNull().forEach { button ->
            observeClicks(button)
                .subscribeBy(onNext = { if (button == binding.btnNegative) onNegative?.invoke(this) ?: dismiss() else if (button == binding.btnPositive) onPositive?.invoke(this) ?: dismiss() })
                .addTo(this)
        }
    }

    override fun onContentAttached(view: View) {
        // Start countdown if initial value > 0
        if (hasCountdown) {
            val seconds = countdownSeconds
            // Tick 0 arrives at once and then one tick comes every second, and takeWhile passes
            // ticks up to the count. For 3 seconds the label shows 3, 2, 1, 0. Tick 4 then
            // completes the stream and dismisses the dialog about four seconds after attach.
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .takeWhile { it <= seconds }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onComplete = { dismiss() },
                    onNext = { tick ->
                        updateButtonText(seconds - tick)
                    }
                ).addTo(this)
        }
    }

    /**
     * With both listeners cleared, clicks after this point fall back to dismiss.
     */
    override fun unbindView() {
        onNegative = null
        onPositive = null
    }

    private fun updateButtonText(secondsLeft: Long) {
        // Takes the first visible button, checking the negative one before the positive one. With
        // both shown, the countdown goes on the negative button, and with neither visible nothing
        // changes.
        val positiveButton = listOf(binding.btnNegative, binding.btnPositive).firstOrNull { it.isVisible }
        positiveButton?.let {
            val t = when {
                it == binding.btnNegative -> negativeText
                it == binding.btnPositive -> positiveText
                else -> ""
            }
            // Builds from the stored text rather than the current label, so each tick replaces the
            // previous count instead of appending to it.
            it.text = "$t($secondsLeft)"
        }
    }
}

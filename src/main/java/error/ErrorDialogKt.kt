/*
 * Maps a thrown error to a confirmation dialog: handle on activities and handleAsync on fragments
 * pick a dialog by ModelException subtype, falling back to a generic one that shows the
 * throwable's message. Fragments get their context through withContext before showing anything.
 * Every dialog sets an OK positive text, and only the empty-model dialog attaches LogoutAction as
 * its negative handler, while the others set it to null.
 */
package error

import android.app.Activity
import android.content.Context
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import app.dialog.ConfirmDialog
import app.error.ModelException
import app.scene.BaseActivity
import app.util.ResourceUtils
import app.util.withContext
import viewmodel.BaseViewModel
import com.velveto.dealer.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun <B : ViewBinding, T : BaseViewModel> BaseActivity<B, T>.handle(e: Throwable) {
    when (e) {
        is ModelException.EmptyModelException -> showNetworkError(this, e)
        is ModelException.ModelInitException -> showRequestError(this, e)
        is ModelException.WrappedModelException -> showFailure(this, e)
        else -> showError(e)
    }
}

fun BaseFragment.handleAsync(e: Throwable) {
    when (e) {
        is ModelException.EmptyModelException -> withContext { ctx ->
            showNetworkError(ctx, e)
        }
        is ModelException.ModelInitException -> withContext { ctx ->
            showRequestError(ctx, e)
        }
        is ModelException.WrappedModelException -> withContext { ctx ->
            showFailure(ctx, e)
        }
        else -> withContext { ctx -> showGenericError(ctx, e) }
    }
}

fun showNetworkError(ctx: Context, e: ModelException.EmptyModelException) {
    val title = ctx.getText(R.string.network_error)
    val message = e.message

    ConfirmDialog.Builder(ctx).apply {
        this.title = title
        this.message = message
        // countdownSeconds is zeroed here and in showGenericError, while the request and failure
        // dialogs keep the builder's default.
        countdownSeconds = 0L
        positiveText(R.string.cm_ok)
        onNegative = LogoutAction
    }.build().show()
}

fun showRequestError(ctx: Context, e: ModelException.ModelInitException) {
    ConfirmDialog.Builder(ctx).apply {
        title(R.string.network_error)
        // Formatting with %s passes the message through unchanged, and a null message becomes an
        // empty string.
        message = String.format(
            "%s",
            e.message ?: ""
        )
        positiveText(R.string.cm_ok)
        onNegative = null
    }.build().show()
}

fun showFailure(ctx: Context, fail: ModelException.WrappedModelException) {
    ConfirmDialog.Builder(ctx).apply {
        title(R.string.network_fail)
        // The message is chosen by the wrapped cause: a timeout or an unresolved host gets its own
        // text, and any other cause, null included, gets the common failure text.
        message = when (fail.cause) {
            is SocketTimeoutException -> {
                ResourceUtils.getText(R.string.network_fail_timeout).toString()
            }
            is UnknownHostException -> {
                ResourceUtils.getText(R.string.network_fail_unknown_host).toString()
            }
            else -> buildString { append(ResourceUtils.getText(R.string.network_fail_common)) }
        }
        positiveText(R.string.cm_ok)
        onNegative = null
    }.build().show()
}

fun Activity.showError(throwable: Throwable) {
    showGenericError(this, throwable)
}

/** The name the screens report an API error by: the same dialogs as handleAsync. */
fun BaseFragment.handleApiException(e: Throwable) = handleAsync(e)

/**
 * Top-level form for Java callers, given its own JVM name because the extension above compiles to
 * the same parameter list and would otherwise clash.
 */
@JvmName("handleApiExceptionOf")
fun handleApiException(fragment: BaseFragment, e: Throwable) = fragment.handleAsync(e)

fun showGenericError(ctx: Context, e: Throwable) {
    val message = e.message

    ConfirmDialog.Builder(ctx).apply {
        // The title is a fixed literal, unlike the other dialogs, which take it from string
        // resources.
        title = "Error"
        this.message = message
        countdownSeconds = 0L
        positiveText(R.string.cm_ok)
        onNegative = null
    }.build().show()
}

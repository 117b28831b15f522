package app.ui

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Runs [callback] when invoked with a view; the view itself is ignored.
 */
class ClickHandler(val callback: () -> Unit) : Lambda<Unit>(1), (View) -> Unit {
  /**
   * Lambda arity 1 matches the single View parameter.
   */
  override fun invoke(view: View) {
    callback()
  }
}

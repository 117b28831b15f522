@file:JvmName("FragmentExtensionsKt")

package app.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/* The Kotlin call forms of the fragment helpers in ExtensionsKt.java. */

/** Runs the action with the fragment's context; nothing happens while it has none. */
fun Fragment.withContext(action: (Context) -> Unit) = ExtensionsKt.withContext(this, action)

@JvmName("withContextOf")
fun withContext(fragment: Fragment, action: (Context) -> Unit) = ExtensionsKt.withContext(fragment, action)

/** Removes the fragment from its parent fragment manager. */
fun Fragment.removeFragment() = ExtensionsKt.removeFragment(this)

fun FragmentManager.removeFragment(fragment: Fragment?) = ExtensionsKt.removeFragmentAllowingStateLoss(this, fragment)

/** Closes the fragment in its parent fragment manager (see ExtensionsKt.removeFragmentAllowingStateLoss). */
fun Fragment.removeFromParent() = ExtensionsKt.removeFromParent(this)

@JvmName("removeFromParentOf")
fun removeFromParent(fragment: Fragment) = ExtensionsKt.removeFromParent(fragment)

fun <T> toLazy(initializer: () -> T): Lazy<T> = ExtensionsKt.toLazy(initializer)

/** Hides the soft keyboard from the focused view of this activity, if any. */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/** Takes the focus back from the screen's input: hides the soft keyboard. */
fun Fragment.reset() { activity?.hideKeyboard() }

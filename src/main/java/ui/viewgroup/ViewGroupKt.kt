/*
 * Exposes a ViewGroup's children as a Sequence, starting a fresh iterator each time.
 */
package ui.viewgroup

import android.view.View
import android.view.ViewGroup

fun ViewGroup.childViews(): Sequence<View> = object : Sequence<View> {
   override fun iterator(): Iterator<View> = ViewGroupIterator(this@childViews)
}

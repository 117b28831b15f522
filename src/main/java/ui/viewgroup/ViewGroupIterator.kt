/*
 * Walks a ViewGroup's children by index. remove steps the index back so the next call returns the
 * child that shifted into the removed slot.
 */
package ui.viewgroup

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(
   val group: ViewGroup
) : MutableIterator<View> {

   var index: Int = 0

   override fun hasNext(): Boolean = index < group.childCount

   override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

   override fun remove() = group.removeViewAt(--index)
}

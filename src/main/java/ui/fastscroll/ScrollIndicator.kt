/*
 * Callbacks the fast scroller uses to show a section title, follow the handle's y and toggle the
 * indicator.
 */
package ui.fastscroll

interface ScrollIndicator {
  fun setTitle(title: String)

  fun setProgress(y: Float)

  fun setVisible(visible: Boolean)
}

/*
 * JgSwitch is a switch that listens to its own checked changes and forwards them to an optional
 * callback. It adds setters that either force the callback when the state does not change, or
 * suppress it.
 */
package com.velveto.dealer.widget.button

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

@Suppress("MemberVisibilityCanBePrivate")
class JgSwitch(c: Context, attrs: AttributeSet?) : SwitchCompat(c, attrs), CompoundButton.OnCheckedChangeListener {

  init {
    setOnCheckedChangeListener(this)
  }

  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    // Events from any view other than a JgSwitch are dropped.
    val view = buttonView as? JgSwitch ?: return
    checkChangedCallback?.invoke(view, isChecked)
  }

  fun setCheckWithForceCallback(checked: Boolean) {
    // A real change fires the listener through the assignment. An unchanged state calls the
    // listener directly, so the callback runs once either way.
    if (isChecked != checked) {
      isChecked = checked
    } else {
      onCheckedChanged(this, checked)
    }
  }

  fun setCheckWithIgnoreEvent(checked: Boolean) {
    // Detaching the listener while assigning silences the callback. Reattaching it replaces any
    // listener set from outside.
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(this)
  }

  private var checkChangedCallback: ((JgSwitch, Boolean) -> Unit)? = null

  fun setOnCheckChangedCallback(l: ((JgSwitch, Boolean) -> Unit)?) {
    checkChangedCallback = l
  }
}

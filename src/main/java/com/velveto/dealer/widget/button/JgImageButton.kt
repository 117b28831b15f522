/*
 * JgImageButton is an image button with a generated background and optional check behavior. Check
 * mode applies only while both the unchecked and checked drawables are set. Touch events go to the
 * normal handling and then to a PressGestureDetector, whose click toggles the selection. Every
 * selection change goes through applySelection. That method swaps the image in check mode and
 * notifies checkChangedCallback unless told to ignore the event.
 */
package com.velveto.dealer.widget.button

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton

import com.velveto.dealer.R

import top.defaults.drawabletoolbox.DrawableBuilder

import touch.PressGestureDetector

class JgImageButton(c: Context, attrs: AttributeSet?) : AppCompatImageButton(c, attrs, 0) {

  enum class Mode {
    Common,
    Check
  }

  /**
   * The mode is recomputed on each read, so assigning either drawable later switches the mode.
   */
  private val mode
    get() = if (uncheckedDrawable == null || checkedDrawable == null) {
      Mode.Common
    } else {
      Mode.Check
    }

  var uncheckedDrawable: Drawable? = null
  var checkedDrawable: Drawable? = null

  init {
    isClickable = true
    if (attrs != null) {
      val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.JgImageButton)
      try {
        setAttributeBackground(typedArray)
        setAttributeDrawable(typedArray)
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        typedArray.recycle()
      }
    }
  }

  private fun setAttributeDrawable(typedArray: TypedArray) {
    uncheckedDrawable = typedArray.getDrawable(10)
    checkedDrawable = typedArray.getDrawable(11)
    // Goes through the overridden setSelected, so in check mode the unchecked drawable is shown at
    // construction.
    isSelected = false // Set to unchecked if mode is check
  }

  private fun setAttributeBackground(typedArray: TypedArray) {
    // Corner radius and ripple are read only when a normal color is given. A builder is built and
    // assigned in every case, replacing any XML background.
    val builder = DrawableBuilder()
    val colorNormal = typedArray.getColor(4, Int.MAX_VALUE)
    if (colorNormal != Int.MAX_VALUE) {
      var colorPressed = typedArray.getColor(5, Int.MAX_VALUE)
      var colorDisabled = typedArray.getColor(6, Int.MAX_VALUE)
      var colorSelected = typedArray.getColor(7, Int.MAX_VALUE)
      if (colorDisabled == Int.MAX_VALUE) {
        val red = Math.max(Color.red(colorNormal) - (Color.red(colorNormal) * 0.125f).toInt(), 0)
        val green = Math.max(Color.green(colorNormal) - (Color.green(colorNormal) * 0.125f).toInt(), 0)
        val blue = Math.max(Color.blue(colorNormal) - (Color.blue(colorNormal) * 0.125f).toInt(), 0)
        colorDisabled = Color.argb(Color.alpha(colorNormal), red, green, blue)
      }
      // Fallbacks match JgButton: alpha 165 for pressed, each channel down an eighth for disabled,
      // and disabled reused for selected.
      if (colorPressed == Int.MAX_VALUE) colorPressed = Color.argb(165, Color.red(colorNormal), Color.green(colorNormal), Color.blue(colorNormal))
      if (colorSelected == Int.MAX_VALUE) colorSelected = colorDisabled
      builder.properties.solidColor = colorNormal
      builder.disabledColor = colorDisabled
      builder.pressedColor = colorPressed
      builder.selectedColor = colorSelected
      builder.setCornerRadius(typedArray.getDimensionPixelSize(0, 0))
      val hasRipple = typedArray.getBoolean(2, false)
      builder.properties.hasRipple = hasRipple
      if (hasRipple) {
        var colorRipple = typedArray.getColor(1, Int.MAX_VALUE)
        if (colorRipple == Int.MAX_VALUE) colorRipple = Color.TRANSPARENT
        builder.properties.rippleColor = colorRipple
      }
      if (typedArray.getBoolean(3, false)) {
        builder.setCornerRadius(Int.MAX_VALUE)
      }
    }
    background = builder.build()
  }

  /**
   * Every selection change, including toggle and framework calls, reaches the callback.
   */
  override fun setSelected(selected: Boolean) = applySelection(selected, false)

  /**
   * Changes the state and image as setSelected does, but skips the callback.
   */
  fun setSelectedIgnoreEvent(selected: Boolean) = applySelection(selected, true)

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The superclass result is returned unchanged. The detector sees the event only after the
    // normal click and pressed handling.
    return super.onTouchEvent(event).also {
      touchHelper.onTouch(this, event)
    }
  }

  var checkChangedCallback: ((JgImageButton, Boolean) -> Unit)? = null

  fun setOnCheckChangedCallback(l: ((JgImageButton, Boolean) -> Unit)?) {
    checkChangedCallback = l
  }

  /**
   * Does nothing in Common mode, so a tap then leaves the selection unchanged.
   */
  fun toggle() {
    if (mode == Mode.Check) {
      isSelected = !isSelected
    }
  }

  fun applySelection(selected: Boolean, ignoreEvent: Boolean) {
    // Calls the superclass directly to avoid recursing into the override.
    super.setSelected(selected)
    if (mode == Mode.Check) {
      setImageDrawable(if (selected) checkedDrawable else uncheckedDrawable)
    }
    if (!ignoreEvent) {
      checkChangedCallback?.invoke(this, selected)
    }
  }

  /**
   * Phase events are ignored. A detected click toggles the selection.
   */
  private val touchHelper= PressGestureDetector(object : PressGestureDetector.Listener {

    override fun onPhase(view: View, event: MotionEvent, phase: PressGestureDetector.TouchPhase) {
    }

    override fun onClick(view: View, event: MotionEvent) {
      toggle()
    }
  })

  companion object {

    @JvmField val initialId = 0
  }
}

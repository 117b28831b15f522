/*
 * JgButton is a text button whose check mode, text colors, background and near compound drawables
 * come from its JgButton styleable attributes at construction. Color attributes use Int.MAX_VALUE
 * to mean "not given". A missing pressed, disabled or selected color is derived from the normal
 * color. Any exception stops the remaining setup steps and is only printed. The typed array is
 * recycled in every case.
 */
package com.velveto.dealer.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet

import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView

import state.ColorStates.ColorStateKind

import app.util.BuilderFactory

import java.util.ArrayList

class JgButton(c: Context, attrs: AttributeSet?) : CompoundDrawableTextView(c, attrs) {

  init {
    if (attrs != null) {
      val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.JgButton)
      try {
        // Index 16 maps 1 to CheckBox and 2 to Radio. Any other value, including the default 0
        // when the attribute is absent, gives Common.
        mode = when (typedArray.getInt(16, 0)) {
          1 -> CompoundDrawableTextView.CheckMode.CheckBox
          2 -> CompoundDrawableTextView.CheckMode.Radio
          else -> CompoundDrawableTextView.CheckMode.Common
        }
        setAttributeText(typedArray)
        setAttributeBackground(typedArray)
        setAttributeCompoundDrawable(typedArray)
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        typedArray.recycle()
      }
    }
  }

  private fun setAttributeCompoundDrawable(typedArray: TypedArray) {
    setNearCompoundDrawables(
        typedArray.getDrawable(13),
        typedArray.getDrawable(15),
        typedArray.getDrawable(10),
        typedArray.getDrawable(12))
    nearCompoundDrawableStartPadding = typedArray.getDimensionPixelSize(14, 0)
    nearCompoundDrawableEndPadding = typedArray.getDimensionPixelSize(11, 0)
  }

  private fun setAttributeBackground(typedArray: TypedArray) {
    // A background supplied through the view's own XML attributes is kept, and none of the
    // attributes below are read.
    if (background == null) {
      val builder = BuilderFactory.create()
      val strokeWidth = typedArray.getDimensionPixelSize(9, 0)
      val colorStroke = typedArray.getColor(8, Color.TRANSPARENT)
      val properties = builder.properties
      properties.strokeColor = colorStroke
      properties.strokeWidth = strokeWidth
      val colorNormal = typedArray.getColor(4, Int.MAX_VALUE)
      if (colorNormal != Int.MAX_VALUE) {
        var colorPressed = typedArray.getColor(5, Int.MAX_VALUE)
        var colorDisabled = typedArray.getColor(6, Int.MAX_VALUE)
        var colorSelected = typedArray.getColor(7, Int.MAX_VALUE)
        // The pressed fallback keeps the normal RGB at alpha 165 of 255. For example, 0xFF3366CC
        // becomes 0xA53366CC.
        if (colorPressed == Int.MAX_VALUE) colorPressed = Color.argb(165, Color.red(colorNormal), Color.green(colorNormal), Color.blue(colorNormal))
        if (colorDisabled == Int.MAX_VALUE) {
          // The disabled fallback lowers each channel by an eighth, truncated, and keeps the
          // alpha. For example, red 200 becomes 200 - 25 = 175, and green 7 stays 7 because 7 *
          // 0.125 truncates to 0.
          val red = Math.max(Color.red(colorNormal) - (Color.red(colorNormal) * 0.125f).toInt(), 0)
          val green = Math.max(Color.green(colorNormal) - (Color.green(colorNormal) * 0.125f).toInt(), 0)
          val blue = Math.max(Color.blue(colorNormal) - (Color.blue(colorNormal) * 0.125f).toInt(), 0)
          colorDisabled = Color.argb(Color.alpha(colorNormal), red, green, blue)
        }
        // The selected color defaults to the disabled color, whether that color was given or
        // derived.
        if (colorSelected == Int.MAX_VALUE) colorSelected = colorDisabled
        builder.properties.solidColor = colorNormal
        builder.disabledColor = colorDisabled
        builder.pressedColor = colorPressed
        builder.selectedColor = colorSelected
      }
      // Corner radius and ripple are applied even when no normal color is set.
      builder.setCornerRadius(typedArray.getDimensionPixelSize(0, 0))
      val hasRipple = typedArray.getBoolean(2, false)
      builder.properties.hasRipple = hasRipple
      if (hasRipple) {
        var colorRipple = typedArray.getColor(1, Int.MAX_VALUE)
        // Enabling the ripple without a ripple color gives a transparent ripple.
        if (colorRipple == Int.MAX_VALUE) colorRipple = Color.TRANSPARENT
        builder.properties.rippleColor = colorRipple
      }
      if (typedArray.getBoolean(3, false)) {
        // The flag at index 3 replaces the radius read at index 0 with Int.MAX_VALUE, so it wins
        // whenever it is set.
        builder.setCornerRadius(Int.MAX_VALUE)
      }
      background = builder.build()
    }
  }

  private fun setAttributeText(typedArray: TypedArray) {
    // Text colors follow the same fallback rules as the background, but read indices 17 to 20.
    // With no normal text color, the inherited text color stays.
    val normalColor = typedArray.getColor(17, Int.MAX_VALUE)
    if (normalColor != Int.MAX_VALUE) {
      var disabledColor = typedArray.getColor(19, Int.MAX_VALUE)
      var pressColor = typedArray.getColor(18, Int.MAX_VALUE)
      var selectedColor = typedArray.getColor(20, Int.MAX_VALUE)
      if (disabledColor == Int.MAX_VALUE) {
        val red = Math.max(Color.red(normalColor) - (Color.red(normalColor) * 0.125f).toInt(), 0)
        val green = Math.max(Color.green(normalColor) - (Color.green(normalColor) * 0.125f).toInt(), 0)
        val blue = Math.max(Color.blue(normalColor) - (Color.blue(normalColor) * 0.125f).toInt(), 0)
        disabledColor = Color.argb(Color.alpha(normalColor), red, green, blue)
      }
      if (pressColor == Int.MAX_VALUE) pressColor = Color.argb(165, Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor))
      if (selectedColor == Int.MAX_VALUE) selectedColor = disabledColor
      val colorState = ArrayList<IntArray>()
      val colorInt = ArrayList<Int>()
      // ColorStateList uses the first entry whose states match, so the declaration order of
      // ColorStateKind decides precedence.
      for (kind in ColorStateKind.values()) {
        val color = when (kind) {
          // Selected and checked share one color.
          ColorStateKind.StateSelected, ColorStateKind.StateChecked -> selectedColor
          ColorStateKind.StatePressed -> pressColor
          ColorStateKind.StateDisabled -> disabledColor
          ColorStateKind.StateNormal -> normalColor
        }
        colorState.add(kind.stateAttrs)
        colorInt.add(color)
      }
      setTextColor(ColorStateList(colorState.toTypedArray(), colorInt.toIntArray()))
    }
  }
}

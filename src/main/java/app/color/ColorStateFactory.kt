/*
 * Builds Android ColorStateLists from a base colour and per-state colours. createPressedTint fills
 * missing colours from the base (a 12.5% darker pressed colour, the base at alpha 0xA5 for
 * disabled, selected equal to pressed) and hands them to colorStateList, which emits one entry per
 * ColorStateKind in enum order. A ColorStateList takes the first matching set, so that order is
 * the priority.
 */
package app.color

import android.content.res.ColorStateList
import android.graphics.Color
import kotlin.math.max

object ColorStateFactory {
    /**
     * Defaults are computed left to right, so an omitted selectedColor takes whatever pressedColor
     * ended up as, passed or derived.
     */
    fun createPressedTint(
        baseColor: Int,
        pressedColor: Int = darkenColor(baseColor, 0.125f),
        highlightColor: Int = Color.argb(0xA5, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
        selectedColor: Int = pressedColor
    ): ColorStateList {
        return colorStateList(baseColor, pressedColor, highlightColor, selectedColor)
    }

    fun colorStateList(baseColor: Int, pressedColor: Int, highlightColor: Int, selectedColor: Int): ColorStateList {
        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()

        // Entries follow the enum's declaration order, not this when's, so the focused state wins
        // over selected, pressed and disabled.
        ColorStateKind.values().forEach { kind ->
            val color = when(kind) {
                ColorStateKind.Activated -> baseColor
                ColorStateKind.Pressed -> pressedColor
                ColorStateKind.Disabled -> highlightColor
                ColorStateKind.Selected -> selectedColor
                ColorStateKind.Focused -> selectedColor
            }

            states.add(kind.stateAttrs)
            colors.add(color)
        }

        val stateSet = states.toTypedArray()
        val colorSet = colors.toIntArray()
        return ColorStateList(stateSet, colorSet)
    }

    /**
     * Lowers each RGB channel by the given fraction and keeps alpha; for example 0.125 turns a red
     * of 200 into 200 - 25 = 175.
     */
    private fun darkenColor(color: Int, darkenAmount: Float): Int {
        val a: Int = Color.alpha(color)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)

        val darkeningWeight: Float = darkenAmount

        return Color.argb(
            a,
            max(r - (r * darkeningWeight).toInt(), 0),
            max(g - (g * darkeningWeight).toInt(), 0),
            max(b - (b * darkeningWeight).toInt(), 0)
        )
    }

    // Declaration order matters: the first matching state set wins
    enum class ColorStateKind(val stateAttrs: IntArray) {
        Focused(intArrayOf(android.R.attr.state_focused)),
        Selected(intArrayOf(android.R.attr.state_selected)),
        Pressed(intArrayOf(android.R.attr.state_pressed)),
        Disabled(intArrayOf(-android.R.attr.state_enabled)),
        /**
         * An empty set matches every state, so this entry is the fallback and must stay last.
         */
        Activated(IntArray(0)),
    }



    /** A button text's colours: [normalColor], and [selectedColor] / [checkedColor] when it is selected / pressed. */
    fun createPressedTint(normalColor: Int, selectedColor: Int, checkedColor: Int): ColorStateList =
        createPressedTint(baseColor = normalColor, pressedColor = checkedColor, selectedColor = selectedColor)

    /** A chip text's colours: [normalColor], and [selectedColor] once selected. */
    fun createColorStateList(normalColor: Int, selectedColor: Int): ColorStateList =
        createPressedTint(baseColor = normalColor, selectedColor = selectedColor)
}

/*
 * Gives the second section the same drawable background as the phone section: a solid fill in the
 * filter phone background color with the default item corner radius, resolved from the given
 * context.
 */
package app.damage

import android.content.Context
import app.util.resolveColor
import app.util.resolveDimen
import kotlin.jvm.internal.Lambda
import top.defaults.drawabletoolbox.DrawableBuilder

class SecondBackgroundStyler(private val `fragment`:DealFilterFragment) : Lambda<Unit>(1), Function1<Context, Unit> {
  override fun invoke(c:Context) {
    val secondBackground = `fragment`.binding.secondSection
    val builder = DrawableBuilder()
    val colorValue = c.resolveColor(
    com.velveto.dealer.R.color.deal_apply_filter_phone_background)
    builder.solidColor(colorValue)
    val cornerSize = c.resolveDimen(
    com.velveto.dealer.R.dimen.adapter_item_radius_default)
    builder.cornerRadius(cornerSize)
    // Replaces whatever background the layout gave the section.
    secondBackground.background = builder.build()
  }
}

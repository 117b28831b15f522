/*
 * Fills the faulty container with one check box per FaultyFeature constant, in declaration order.
 */
package app.damage

import android.content.Context
import app.estimate.FaultyFeature
import app.util.resolveText
import kotlin.jvm.internal.Lambda

class FaultyListBuilder(private val `fragment`:DealFilterFragment) : Lambda<Unit>(1), Function1<Context, Unit> {
  override fun invoke(c:Context) {
    val container = `fragment`.binding.faultyLayout
    FaultyFeature.values().toList().forEach({
      val option = `fragment`.createCheckBox(c)
      // Each box is tagged with its constant, and its FilterClickListener is bound to that same
      // constant.
      option.tag = it
      option.text = c.resolveText(`it`.labelRes)
      option.setOnClickListener(FilterClickListener(`fragment`, `it`))
      container.addView(option)
    })
  }
}

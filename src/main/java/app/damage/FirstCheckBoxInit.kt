/*
 * Attaches the burn-in handler, FilterCheckListener with type 0, to the first check box.
 */
package app.damage

import android.content.Context
import kotlin.jvm.internal.Lambda

class FirstCheckBoxInit(private val `fragment`:DealFilterFragment) : Lambda<Unit>(1), Function1<Context, Unit> {
  override fun invoke(c:Context) {
    fragment.binding.firstCheckBox.setOnClickListener(FilterCheckListener(`fragment`,
    0))
  }
}

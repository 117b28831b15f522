/*
 * Attaches the LCD handler, FilterCheckListener with type 1, to the second check box.
 */
package app.damage

import android.content.Context
import kotlin.jvm.internal.Lambda

class SecondCheckBoxInit(private val `fragment`:DealFilterFragment) : Lambda<Unit>(1), Function1<Context, Unit> {
  override fun invoke(c:Context) {
    fragment.binding.secondCheckBox.setOnClickListener(FilterCheckListener(`fragment`,
    1))
  }
}

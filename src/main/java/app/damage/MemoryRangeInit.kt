/*
 * Sets up the memory bar so that each snap point is an index into MemorySize, then registers
 * MemoryRangeListener.
 */
package app.damage

import android.content.Context
import app.estimate.MemorySize
import kotlin.jvm.internal.Lambda

class MemoryRangeInit(private val `fragment`:DealFilterFragment) : Lambda<Unit>(1), Function1<Context, Unit> {
  override fun invoke(c:Context) {
    val bar = `fragment`.binding.memoryRangeBar
    // With n sizes the range is 0..n-1 in n-1 steps. For example, 4 sizes give positions 0, 1, 2
    // and 3.
    bar.setSteps(MemorySize.values().toList().size - 1)
    bar.setRange(0f, MemorySize.values().toList().size - 1f,
    bar.minInterval)
    bar.setOnRangeChangedListener(MemoryRangeListener(bar, fragment))
  }
}

/*
 * Sets up the scratch bar so that each snap point is an index into BrokenScratch, then registers
 * ScratchRangeListener.
 */
package app.damage

import android.content.Context
import app.estimate.BrokenScratch
import kotlin.jvm.internal.Lambda

class ScratchRangeInit(private val `fragment`:DealFilterFragment) : Lambda<Unit>(1), Function1<Context, Unit> {
  override fun invoke(c:Context) {
    val bar = `fragment`.binding.scratchRangeBar
    // With n levels the range is 0..n-1 in n-1 steps. For example, 3 levels give positions 0, 1
    // and 2.
    bar.setSteps(BrokenScratch.values().toList().size - 1)
    bar.setRange(0f, BrokenScratch.values().toList().size - 1f,
    bar.minInterval)
    bar.setOnRangeChangedListener(ScratchRangeListener(bar, fragment))
  }
}

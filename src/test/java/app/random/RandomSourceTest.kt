/*
 * Checks that RandomSource.nextInt keeps its draws in zero to bound minus one and reaches every
 * value of a six-value range, and that a zero bound is refused with IllegalArgumentException.
 */
package app.random

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RandomSourceTest {

    @Test
    fun defaultDrawsBelowTheBoundAndRefusesAnEmptyRange() {
        val draws = (1..200).map { RandomSource.nextInt(6) }
        // Over 200 draws, the chance that one of six values never appears is about 6 × (5/6)^200,
        // near 1e-15, so the coverage half of the check is not a flaky guess.
        assertTrue(draws.all { it in 0..5 } && draws.toSet().size == 6)
        assertTrue(runCatching { RandomSource.nextInt(0) }.exceptionOrNull() is IllegalArgumentException)
    }
}

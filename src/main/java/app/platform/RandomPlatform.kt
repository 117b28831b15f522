package app.platform

import android.os.Build
import app.random.RandomSource
import app.random.ThreadLocalRandomSource
import app.random2.ThreadLocalRandomProvider

/** Picks the random generator behind [RandomSource.Default] for the platform the app runs on. */
class RandomPlatform {

    /** ThreadLocalRandom where the platform's is trusted (API 34 and later), else a Random per thread. */
    fun defaultRandom(): RandomSource =
        if (Build.VERSION.SDK_INT >= 34) ThreadLocalRandomProvider() else ThreadLocalRandomSource()

    companion object {
        val instance = RandomPlatform()
    }
}

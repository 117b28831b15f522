package app.random

import app.platform.RandomPlatform
import java.io.Serializable

/**
 * A random number generator.
 */
public abstract class RandomSource {
    /**
     * Returns a random [Int] number.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns a random [Int] number bounded by [until].
     */
    public abstract fun nextInt(until: Int): Int

    /**
     * The default [RandomSource], delegating to the platform implementation.
     */
    companion object Default : RandomSource(), Serializable {

        /**
         * Resolved once when Default is initialised; every call on Default delegates to it.
         */
        private val defaultRandom: RandomSource = RandomPlatform.instance.defaultRandom()

        override fun nextInt(): Int =
            defaultRandom.nextInt()

        /**
         * Any range check on until is left to defaultRandom.
         */
        override fun nextInt(until: Int): Int =
            defaultRandom.nextInt(until)
    }
}

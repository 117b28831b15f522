package app.random

import java.util.Random

/** A [RandomSource] that draws from a java.util.Random, which the subclass supplies. */
abstract class AbstractPlatformRandom : RandomSource() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)
}

/** The same base for subclasses that supply their java.util.Random through a function. */
abstract class RandomProvider : AbstractPlatformRandom() {
    abstract fun random(): Random

    override val random: Random
        get() = random()
}

/*
 * Gives each thread its own java.util.Random, created the first time that thread reads random.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : AbstractPlatformRandom() {
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
    override val random: Random
        get() = implStorage.get()
}

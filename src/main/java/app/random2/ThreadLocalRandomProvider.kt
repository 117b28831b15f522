/*
 * Supplies RandomProvider with the calling thread's own ThreadLocalRandom on each random() call.
 */
package app.random2

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomProvider : RandomProvider() {

    override fun random() : Random = ThreadLocalRandom.current()
}

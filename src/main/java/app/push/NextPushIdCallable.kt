/*
 * Returns the smallest positive id not yet stored, by walking stored ids in ascending order: ids
 * 1, 2, 4 give 3, and none gives 1.
 */
package app.push

import com.velveto.dealer.data.push.PushEntity
import java.util.concurrent.Callable

class NextPushIdCallable<V> : Callable<Long> {

	override fun call(): Long {
		val loadAll = PushRepository.loadAll()

		val sortedBy = loadAll.sortedWith(PushEntityComparator<PushEntity>())

		var nextId = 1L

		for (push in sortedBy) {
			if (push.id == nextId) {
				nextId = push.id + 1
			}
		}

		return nextId
	}

}
